/*
 * Orders words by top-100 counter, highest first. Counters 5 and 3 give -1, placing 5 before 3,
 * and equal counters give 0.
 */
package com.valdelio.nav.helper;

import com.valdelio.model.helper.DictWordHelper;

import java.util.Comparator;

public class ComparatorTop100 implements Comparator<DictWordHelper> {
    @Override
    public int compare(DictWordHelper lhs, DictWordHelper rhs) {
        if(lhs.getTop100CounterForSort() > (rhs.getTop100CounterForSort())){
            return -1;
        }else if(lhs.getTop100CounterForSort() < (rhs.getTop100CounterForSort())){
            return 1;
        }else {
            return 0;
        }
    }
}
