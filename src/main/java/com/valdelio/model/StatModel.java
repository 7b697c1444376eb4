package com.valdelio.model;

/**
 * One dict_word_visit row: the word, its visit counter and its direction (lang12, -1 when the
 * stored dict is neither 1 nor 2).
 */
public class StatModel {
	private String word;
	private int counter;
	/**
	 * Integer rather than int, so a row whose direction was never set reads null instead of 0.
	 */
	private Integer lang12;
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public int getCounter() {
		return counter;
	}
	public void setCounter(int counter) {
		this.counter = counter;
	}
	public Integer getLang12() {
		return lang12;
	}
	public void setLang12(Integer lang12) {
		this.lang12 = lang12;
	}
}
