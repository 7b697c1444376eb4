/*
 * Orders words by original text in reverse alphabetical order, ignoring case; no dates are
 * compared.
 */
package com.valdelio.nav.helper;

import com.valdelio.model.helper.DictWordHelper;

import java.util.Comparator;

public class ComparatorDateDescWord implements Comparator<DictWordHelper> {
    @Override
    public int compare(DictWordHelper lhs, DictWordHelper rhs) {

        return rhs.getWordOriginal().compareToIgnoreCase( lhs.getWordOriginal());
    }
}
