/*
 * A plain holder for the config request's parameters, filled field by field and then read back
 * when the request is sent. Every field stays null, or 0 for version, until its setter is called.
 */
package com.valdelio.service.helper;

import java.util.List;

/**
 * Parameters of the config request (phoneconfigpost/), filled by HttpConfigReader and sent by
 * DownloadFileAsyncPost.
 */
public class ConfigFileHelper {

	private String langParm;

	/**
	 * Being an int, version reads as 0 when it was never set.
	 */
	private int version;

	private String country;

	private String platformParm;

	private String uuid;

	private String dictv;

	private String mode;

	/**
	 * The setter stores the caller's list itself, so later changes to that list show up here.
	 */
	private List<String> words;

	/**
	 * Written only through setDictType; no accessor in this class reads it.
	 */
	private String dictType;

	public String getLangParm() {
		return langParm;
	}

	public void setLangParm(String _langParm) {
		this.langParm = _langParm;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int _version) {
		this.version = _version;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String _country) {
		this.country = _country;
	}

	public String getPlatformParm() {
		return platformParm;
	}

	public void setPlatformParm(String _platformParm) {
		this.platformParm = _platformParm;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String _uuid) {
		this.uuid = _uuid;
	}

	public String getDictv() {
		return dictv;
	}

	public void setDictv(String _dictv) {
		this.dictv = _dictv;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String _mode) {
		this.mode = _mode;
	}

	public List<String> getWords() {
		return words;
	}

	public void setWords(List<String> _words) {
		this.words = _words;
	}

	public void setDictType(String _dictType) {
		this.dictType = _dictType;
	}
}
