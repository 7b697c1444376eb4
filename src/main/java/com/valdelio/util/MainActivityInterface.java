package com.valdelio.util;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.helper.MainSearchAdapter;
import com.valdelio.service.online.search.OnlineResult;

import java.util.HashMap;
import java.util.List;

/**
 * Contract the main search screen offers to helpers: show results or a stub screen, reset or rerun
 * the search, and expose its adapter, list height and online-result cache.
 */
public interface MainActivityInterface {
	
	public void getStubScreen(boolean force);
	
	public void setResult(List<DictWordHelper> result);

	public int getListViewHeight();
	
	public HashMap<String, OnlineResult> getResultCache();
	
	public void recallSearchWithAnotherLanguage();
	
	public void resetSearchString();
	
	public void resetSearchString(String newSearchstring);

	public MainSearchAdapter getMyAdapter();

}
