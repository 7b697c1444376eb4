/*
 * Carries a word search entry: a uid, a range of word numbers, a counter and a loaded flag. All
 * numbers start at 0 and loaded starts false, unlike DictDescriptorModel's sentinel defaults.
 * Nothing here checks that the start number is not after the end number.
 */
package com.valdelio.model;

public class WordSearchModel {
	private long uid;
	private long startWordNumber;
	private long endWordNumber;
	private long counter;
	private String word;
	private boolean loaded;
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getStartWordNumber() {
		return startWordNumber;
	}
	public void setStartWordNumber(long startWordNumber) {
		this.startWordNumber = startWordNumber;
	}
	public long getEndWordNumber() {
		return endWordNumber;
	}
	public void setEndWordNumber(long endWordNumber) {
		this.endWordNumber = endWordNumber;
	}
	public long getCounter() {
		return counter;
	}
	public void setCounter(long counter) {
		this.counter = counter;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public boolean isLoaded() {
		return loaded;
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}		
}
