/*
 * Holds one search answer as Gson fills it from the server's JSON: the matching word entries, the
 * words used for coloring, and flags. The caller sets expired itself when the answer arrives for a
 * search that has been replaced.
 */
package com.valdelio.service.online.search;

import com.valdelio.model.helper.DictWordHelper;

import java.io.Serializable;
import java.util.List;

public class OnlineResult implements Serializable{
	private List<DictWordHelper> list;
    /**
     * Passed with the list to colorWords when the handler shows a result.
     */
    private String[] words;
    private int requestNumber;
    private boolean matchPhrase;
    //true if answer not for actual request
    private boolean expired;

    public List<DictWordHelper> getList() {
        return list;
    }

    public void setList(List<DictWordHelper> list) {
        this.list = list;
    }

    public String[] getWords() {
        return words;
    }

    public void setWords(String[] words) {
        this.words = words;
    }

    public int getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public boolean isMatchPhrase() {
        return matchPhrase;
    }

    public void setMatchPhrase(boolean matchPhrase) {
        this.matchPhrase = matchPhrase;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
