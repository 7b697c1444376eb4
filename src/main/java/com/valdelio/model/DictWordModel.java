/*
 * Represents a dictionary word and derives some of its values lazily. The search key, its trimmed
 * form, its size and its type are computed on first request and then cached. getClone copies only
 * the identity and display fields into a DictWordHelper.
 */
package com.valdelio.model;

import com.valdelio.model.helper.DictWordHelper;

import java.util.ArrayList;
import java.util.List;

public class DictWordModel {
	private String word; 
	private String wordOriginal;
	private String wordOriginalToSpeech; 
	private Integer counter;
	private String wordSearch;
	private String wordSearchTrim;
	public static final int TYPE_PHRASE = 1;
	private String lang; 
	private Integer lang12;
	private Long uid;
	private int type;
	private int size = -1;
	private List<DictWordTranslateModel> transpations;
	/**
	 * Leaves out counter, lang, transpations and the cached search strings.
	 */
	public DictWordHelper getClone() {
		DictWordHelper m = new DictWordHelper();
		m.setUid(uid);
		m.setWordOriginal(wordOriginal);
		m.setWordOriginalToSpeech(wordOriginalToSpeech);
		m.setType(type);
		m.setSize(size);
		m.setWord(word);
		m.setLang12(lang12);
		return m;
	}
	public String getLang() {					
		return lang;
	}
	public Integer getLang12() {
		return lang12;
	}
	/**
	 * -1 marks "not computed". The size is then the length of the search key, e.g. a search key of
	 * "cat" gives 3.
	 */
	public int getSize() {
		if (size == -1) {
			size = getWordSearch().length();
		}
		return size;
	}
	public List<DictWordTranslateModel> getTranspations() {
		if (transpations == null) {
			transpations = new ArrayList<DictWordTranslateModel>();
		}
		return transpations;
	}
	/**
	 * Derives the type only when it was set to -1; a space or hyphen, e.g. "ice cream", gives
	 * TYPE_PHRASE and anything else gives 0.
	 */
	public int getType() {
		if (type == -1 && wordOriginal != null) {
			type = 0;
				if (wordOriginal.indexOf(' ') > -1 || wordOriginal.indexOf('-') > -1 ) {
					type = TYPE_PHRASE;
				}
		}
		return type;
	}
	public Long getUid() {
		return uid;
	}
	public String getWord() {
		return word;
	}
	public String getWordOriginal() {
		return wordOriginal;
	}
	/**
	 * Prefers word and falls back to the lower-cased wordOriginal, e.g. "Apple" gives "apple".
	 * Returns null without caching when both are null.
	 */
	public String getWordSearch() {		
		if (wordSearch != null) {
			return wordSearch;
		}
		if (word == null) {
			if(wordOriginal == null) {
				return null;
			}
			wordSearch = wordOriginal.toLowerCase();
		} else {
			wordSearch = word;
		}	
		return wordSearch;
	}
	public String getWordSearchTrim() {
		if (wordSearchTrim == null) {
			wordSearchTrim = getWordSearch().trim();
		}
		return wordSearchTrim;
	}
	/**
	 * Built from uid alone and throws when uid is null, so a word without a uid cannot be put into
	 * a hash-based collection.
	 */
	@Override
	public int hashCode() {
		if (uid == null) throw new RuntimeException("Hash code is null");
		return uid.intValue();
	}
	public boolean isPhrase() {
		return getType() == TYPE_PHRASE;
	}
	/**
	 * Clears only the cached search key; the size and trimmed key already derived from it stay as
	 * they were.
	 */
	public void reSetWordSearch() {
		wordSearch = null;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public void setLang12(Integer lang12) {
		this.lang12 = lang12;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public void setWordOriginal(String wordOriginal) {
		this.wordOriginal = wordOriginal;
	}
	public void setWordSearchTrim(String wordSearchTrim) {
		this.wordSearchTrim = wordSearchTrim;
	}
	public String getWordOriginalToSpeech() {
		return wordOriginalToSpeech;
	}
	public void setWordOriginalToSpeech(String wordOriginalToSpeech) {
		this.wordOriginalToSpeech = wordOriginalToSpeech;
	}
	public Integer getCounter() {
		return counter;
	}
	public void setCounter(Integer counter) {
		this.counter = counter;
	}
	/**
	 * A null counter becomes 1; otherwise it is raised by one.
	 */
	public void increaseCounter() {
		if (counter == null) {
			counter = 1;
		} else {
			counter++;
		}
	}
}
