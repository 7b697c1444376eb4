/*
 * Callback contract that receives a finished search result for filling a word list.
 */
package com.valdelio.nav.helper;

import com.valdelio.service.helper.HoundSearchResult;

public interface BackWordListPopulator {

    public void setSearchResults(HoundSearchResult searchResult);
}
