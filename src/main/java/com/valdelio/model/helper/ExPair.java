/*
 * Mutable holder for a word, its original form and a translation string, each read and written
 * through plain getters and setters.
 */
package com.valdelio.model.helper;

public class ExPair {
	
	private String word;
	private  String wordOriginal;
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getWordOriginal() {
		return wordOriginal;
	}
	public void setWordOriginal(String wordOriginal) {
		this.wordOriginal = wordOriginal;
	}
	
	private  String transl;

	public String getTransl() {
		return transl;
	}

	public void setTransl(String transl) {
		this.transl = transl;
	}
	
	

}
