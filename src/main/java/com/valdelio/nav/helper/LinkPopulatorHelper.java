package com.valdelio.nav.helper;

import java.util.List;

/**
 * Result of LinkPopulator / LinkPreVersionPopulator: the HTML with speaker links and the phrases
 * they point at, in link order ("phrase-speech-N" is phrases.get(N)).
 */
public class LinkPopulatorHelper {

    private String descr;
    /**
     * Must stay in step with the links in descr: dropping phrase N shifts every later link to the
     * wrong phrase.
     */
    private List<String> phrases;

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public List<String> getPhrases() {
        return phrases;
    }

    public void setPhrases(List<String> phrases) {
        this.phrases = phrases;
    }
}
