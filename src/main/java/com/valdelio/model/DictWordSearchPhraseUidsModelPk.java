/*
 * Serializable key made of a word and a word uid. The two-argument constructor takes a primitive
 * long, so a key built that way always has a non-null uidWord. The no-argument one leaves both
 * fields null.
 */
package com.valdelio.model;

import java.io.Serializable;

public class DictWordSearchPhraseUidsModelPk  implements Serializable {
	private static final long serialVersionUID = 1180929143244974526L;
	private String word;
	private Long uidWord;
	public DictWordSearchPhraseUidsModelPk() {
		
	}
	public DictWordSearchPhraseUidsModelPk(String word, long uidWord) {
		this.word = word;
		this.uidWord = uidWord;
	}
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
