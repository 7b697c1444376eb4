/*
 * Pairs a phrase word with the uid of a word it refers to.
 */
package com.valdelio.model;

public class DictWordSearchPhraseUidsModel {
	private String word;
	private Long uidWord;
	public Long getUidWord() {
		return uidWord;
	}
	public String getWord() {
		return word;
	}
	public void setUidWord(Long uidWord) {
		this.uidWord = uidWord;
	}
	public void setWord(String word) {
		this.word = word;
	}	
}
