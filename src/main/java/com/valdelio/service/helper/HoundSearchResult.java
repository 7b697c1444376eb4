/*
 * Result holder pairing a list of DictWordHelper entries with a forceSearchUsed flag that is false
 * until set; setWords keeps the caller's list rather than copying it.
 */
package com.valdelio.service.helper;

import com.valdelio.model.helper.DictWordHelper;

import java.util.List;

public class HoundSearchResult {

	private boolean forceSearchUsed;

	private List<DictWordHelper> words;

	public List<DictWordHelper> getWords() {
		return words;
	}

	public void setWords(List<DictWordHelper> _words) {
		this.words = _words;
	}

	public boolean isForceSearchUsed() {
		return forceSearchUsed;
	}

	public void setForceSearchUsed(boolean _forceSearchUsed) {
		this.forceSearchUsed = _forceSearchUsed;
	}
}
