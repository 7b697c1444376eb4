/*
 * Holds a parsed word-list reply; Gson fills the word field from the JSON by name, leaving it null
 * when the key is absent.
 */
package com.valdelio.service.online.wordlist;

import com.valdelio.model.DictWordModel;

import java.io.Serializable;
import java.util.List;

public class OnlineWordListResult implements Serializable {

	
	private List<DictWordModel> word;

	public List<DictWordModel> getWord() {
		return word;
	}

	public void setWord(List<DictWordModel> word) {
		this.word = word;
	}
	
	
	
}
