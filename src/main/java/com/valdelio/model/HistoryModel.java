/*
 * Holds one history entry: the word, its dict type, a visit counter and an update flag. The entry
 * also carries a date kept in three separate fields (raw string, parsed Date and display text).
 * None of these is derived from another here, so callers must keep them consistent.
 */
package com.valdelio.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryModel {
	/**
	 * Pattern for full timestamps with a 24-hour clock and seconds.
	 */
	public static final DateFormat DATE_FORMAT_OLD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Pattern for display times on a 12-hour clock with an am or pm marker.
	 */
	public static final DateFormat TIME_FORMAT_OLD = new SimpleDateFormat("hh:mm aaa");
	private String word;
	private String dictType;
	private String dateStr;
	private Date date;
	private String showDate;
	private boolean forUpdate;
	private int counter;
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getDateStr() {
		return dateStr;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	public String getDictType() {
		return dictType;
	}
	public void setDictType(String dictType) {
		this.dictType = dictType;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getShowDate() {
		return showDate;
	}
	public int getCounter() {
		return counter;
	}
	public void setCounter(int counter) {
		this.counter = counter;
	}
	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}
	public boolean isForUpdate() {
		return forUpdate;
	}
	public void setForUpdate(boolean forUpdate) {
		this.forUpdate = forUpdate;
	}
}
