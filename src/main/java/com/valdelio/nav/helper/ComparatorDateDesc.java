/*
 * Orders words by history date, latest first, by comparing the right-hand date against the left.
 */
package com.valdelio.nav.helper;

import com.valdelio.model.helper.DictWordHelper;

import java.util.Comparator;

public class ComparatorDateDesc implements Comparator<DictWordHelper> {
    @Override
    public int compare(DictWordHelper lhs, DictWordHelper rhs) {

        return rhs.getDateHistory().compareTo( lhs.getDateHistory());
    }
}
