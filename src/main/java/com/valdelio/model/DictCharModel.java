/*
 * Holds one dictionary letter with its uid, an optional subctCh and a nonSearched flag. The flag
 * starts as SEARCHABLE (0) and may be set to NON_SEARCHABLE (1).
 */
package com.valdelio.model;

public class DictCharModel {
	public final static int NON_SEARCHABLE = 1;
	public final static int SEARCHABLE = 0;
	private Character subctCh;
	private Long uid;
	private char letter;
	private Integer nonSearched = SEARCHABLE;
	
	public char getLetter() {					
		return letter;
	}
	public Integer getNonSearched() {
		return nonSearched;
	}
	public Character getSubctCh() {
		return subctCh;
	}
	public Long getUid() {
		return uid;
	}
	public void setLetter(char letter) {
		this.letter = letter;
	}
	public void setNonSearched(Integer nonSearched) {
		this.nonSearched = nonSearched;
	}
	public void setSubctCh(Character subctCh) {
		this.subctCh = subctCh;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}	
}
