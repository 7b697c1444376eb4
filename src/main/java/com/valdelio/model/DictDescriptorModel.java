/*
 * Describes a range of word numbers with a word, uid and item counter, and prints itself as, e.g.,
 * "from 5 to 9, 3 items".
 */
package com.valdelio.model;

public class DictDescriptorModel {
	private String word;
	private Long uid;
	/**
	 * Starts at -1, so one incCounter call yields 0.
	 */
	private long counter = -1;
	/**
	 * Start begins at Long.MAX_VALUE and end at Long.MIN_VALUE, so until both are set a toString
	 * shows an empty, inverted range.
	 */
	private long startWordNumber = Long.MAX_VALUE;
	private long endWordNumber = Long.MIN_VALUE;
	public long getCounter() {
		return counter;
	}
	public long getEndWordNumber() {
		return endWordNumber;
	}
	public long getStartWordNumber() {
		return startWordNumber;
	}
	public Long getUid() {
		return uid;
	}
	public String getWord() {
		return word;
	}
	public void incCounter() {
		counter++;
	}
	public void setCounter(long counter) {
		this.counter = counter;
	}
	public void setEndWordNumber(long endWordNumber) {
		this.endWordNumber = endWordNumber;
	}
	public void setStartWordNumber(long startWordNumber) {
		this.startWordNumber = startWordNumber;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public void setWord(String word) {
		this.word = word;
	}
	@Override
	public String toString() {
		return "from "+startWordNumber+" to "+endWordNumber+", "+counter+" items";
	}
	
}
