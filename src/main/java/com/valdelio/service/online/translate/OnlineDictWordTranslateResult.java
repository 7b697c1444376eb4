/*
 * Holds one translation lookup result. It pairs a translation description with the dictionary word
 * it belongs to. Gson fills it from a response, or the offline path sets it directly.
 */
package com.valdelio.service.online.translate;

import com.valdelio.model.DictWordModel;
import com.valdelio.model.DictWordTranslateModel;

public class OnlineDictWordTranslateResult {
    private DictWordTranslateModel desc;
    private DictWordModel word;

    public DictWordTranslateModel getDesc() {
        return desc;
    }

    public void setDesc(DictWordTranslateModel desc) {
        this.desc = desc;
    }

    public DictWordModel getWord() {
        return word;
    }

    public void setWord(DictWordModel word) {
        this.word = word;
    }
}
