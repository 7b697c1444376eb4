/*
 * Orders words by history date, earliest first, using the dates' own compareTo.
 */
package com.valdelio.nav.helper;

import com.valdelio.model.helper.DictWordHelper;

import java.util.Comparator;

public class ComparatorDateAcs implements Comparator<DictWordHelper> {
    @Override
    public int compare(DictWordHelper lhs, DictWordHelper rhs) {

        return lhs.getDateHistory().compareTo( rhs.getDateHistory());
    }
}
