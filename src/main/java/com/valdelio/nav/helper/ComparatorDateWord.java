/*
 * Orders words by original text alphabetically, ignoring case; only the text is compared, not any
 * date.
 */
package com.valdelio.nav.helper;

import com.valdelio.model.helper.DictWordHelper;

import java.util.Comparator;

public class ComparatorDateWord implements Comparator<DictWordHelper> {
    @Override
    public int compare(DictWordHelper lhs, DictWordHelper rhs) {

        return lhs.getWordOriginal().compareToIgnoreCase( rhs.getWordOriginal());
    }
}
