/*
 * Runs on the handler's thread when the waiter posts a message. A null payload means the request
 * finished: the handler reads the caller's result and matches each returned word to a history
 * entry by its original word. It then decorates a clone of each match for the list type and hands
 * the list to the populator. A payload equal to NO_ACCESS shows the no-internet alert instead. The
 * history list passed in must be the one the request was built from, since words without a
 * matching entry are dropped.
 */
package com.valdelio.service.online.wordlist;

import android.os.Handler;
import android.os.Message;

import com.valdelio.model.DictWordModel;
import com.valdelio.model.HistoryModel;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.model.helper.DictWordHelper.HELPER_TIPE;
import com.valdelio.nav.helper.BackWordListPopulator;
import com.valdelio.nav.helper.ComparatorTop100;
import com.valdelio.service.helper.HoundSearchResult;
import com.valdelio.util.Alerts;
import com.valdelio.util.LvUtils;
import com.valdelio.util.SiteConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class OnlineWordListSearchHandler extends Handler{

    private final OnlineWordListCallerNetwork onlineCallerNetwork; 
    private final BackWordListPopulator backWordListPopulator;
	private final List<HistoryModel> historyList;
	private final HELPER_TIPE type; 
    
    public OnlineWordListSearchHandler(final OnlineWordListCallerNetwork onlineCallerNetwork
    		, final BackWordListPopulator backWordListPopulator
    		, final List<HistoryModel> historyList
    		, final HELPER_TIPE type) {
    	this.onlineCallerNetwork = onlineCallerNetwork;
    	this.backWordListPopulator = backWordListPopulator;
		this.historyList = historyList;
		this.type = type;
    }


    @Override
    public void handleMessage(Message msg) {
    	if(msg.obj==null){
    		try{
    			OnlineWordListResult wordsNetwork = onlineCallerNetwork.getResult();
    			if(wordsNetwork!=null && wordsNetwork.getWord()!=null && wordsNetwork.getWord().size() >0){
    				List<DictWordHelper> net = new ArrayList<DictWordHelper>(wordsNetwork.getWord().size());
    				// Keyed by word; when two history entries share a word, the later one wins.
    				HashMap<String , HistoryModel> map = new HashMap<String , HistoryModel>(historyList.size());
    				for(HistoryModel his:historyList){
    					map.put(his.getWord(), his);
    				}
    				for(DictWordModel dictWord: wordsNetwork.getWord()){
						// Returned words with no history entry are skipped, so the shown list can
						// be shorter than the reply.
						HistoryModel historyModel = map.get(dictWord.getWordOriginal());
						if(historyModel==null){
							continue;
						}
    					DictWordHelper helper = dictWord.getClone();
    					helper.setLang12(LvUtils.getLang(historyModel.getDictType()));
    					// The three list types each get their own suffix, date or counter fields;
    					// any other type still adds the clone, without those fields.
    					if(type==HELPER_TIPE.stat){
    						helper.setShowExternal(" - "+historyModel.getCounter());
    						helper.setTop100CounterForSort(historyModel.getCounter());
    						helper.setWordOriginalToSpeech(historyModel.getWord());
    						helper.setHelperType(HELPER_TIPE.stat);
    					}else if(type==HELPER_TIPE.history){
    						helper.setShowExternal(" - "+historyModel.getShowDate());
    						helper.setHelperType(HELPER_TIPE.history);
    						helper.setDateHistory(historyModel.getDate());
    						helper.setWordOriginalToSpeech(historyModel.getWord());
    					}else if(type==HELPER_TIPE.favorite){
    						helper.setShowExternal(" - "+historyModel.getShowDate());
    						helper.setHelperType(HELPER_TIPE.favorite);
    						helper.setDateHistory(historyModel.getDate());
    						helper.setWordOriginalToSpeech(historyModel.getWord());
    					}
    					net.add(helper);
    				}
    				// Only the stat list is reordered, by ComparatorTop100 over the counters set
    				// above; the other types keep the reply's order.
    				if(type==HELPER_TIPE.stat){
						Collections.sort(net, new ComparatorTop100());
    				}
    				HoundSearchResult result = new HoundSearchResult();
    				result.setWords(net);
    				backWordListPopulator.setSearchResults(result);
    			}
    		}catch (Exception e) {
    			// Any exception is only printed, and the populator then gets no results for this
    			// message.
    			e.printStackTrace();
			}
    	}else{
    		// Other non-null payloads are ignored.
    		if(OnlineWordListSearchWaiter.NO_ACCESS.equals(msg.obj)){
    			Alerts.noInternet(SiteConst.currentContext);
    		}
    	}
    }

}
