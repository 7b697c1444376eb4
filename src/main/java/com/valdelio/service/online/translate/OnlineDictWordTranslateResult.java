package com.valdelio.service.online.translate;

import com.valdelio.model.DictWordModel;
import com.valdelio.model.DictWordTranslateProdIosModel;

/**
 * Holder for one translation lookup, filled either directly from the offline database or by Gson
 * from a JSON response whose field names must match desc and word.
 */
public class OnlineDictWordTranslateResult {
    private DictWordTranslateProdIosModel desc;
    private DictWordModel word;

    public DictWordTranslateProdIosModel getDesc() {
        return desc;
    }

    public void setDesc(DictWordTranslateProdIosModel desc) {
        this.desc = desc;
    }

    public DictWordModel getWord() {
        return word;
    }

    public void setWord(DictWordModel word) {
        this.word = word;
    }
}
