/*
 * Holds one translation of a word: a description, the original word, a dictionary type and uids,
 * plus a zip string. The three-argument constructor fills description, word and type and leaves
 * zip, uid and uidMain null.
 */
package com.valdelio.model;

import com.valdelio.util.Formater;

public class DictWordTranslateModel {
	private String zip;
	private String descr;
	private String dtype;
	private String wordOriginal;
	private Long uidMain;
	private Long uid;
	public DictWordTranslateModel() {		
	}
	public DictWordTranslateModel(String descr, String wordOriginal, String dtype) {
		this.descr = descr;
		this.wordOriginal = wordOriginal;
		this.dtype = dtype;
	}
	public String getDescr() {
		return descr;
	}
	/**
	 * Returns the same dtype field as getDtype.
	 */
	public String getDictType() {
		return dtype;
	}
	public String getDtype() {
		return dtype;
	}
	public Long getUid() {
		return uid;
	}
	public Long getUidMain() {
		return uidMain;
	}
	public String getWordOriginal() {
		return wordOriginal;
	}
	public String getZip() {
		return zip;
	}
	/**
	 * True whenever dtype is not empty by Formater.isStringEmpty, so a null or empty type means
	 * the general dictionary entry.
	 */
	public boolean isSpecialDict() {
		return !Formater.isStringEmpty(dtype);
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public void setDtype(String dtype) {
		this.dtype = dtype;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public void setUidMain(Long uidMain) {
		this.uidMain = uidMain;
	}
	public void setWordOriginal(String wordOriginal) {
		this.wordOriginal = wordOriginal;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
}
