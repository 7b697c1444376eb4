/*
 * Sends a word-list request for a list of history entries on an AsyncTask background thread,
 * parses the JSON reply with Gson and keeps it only while no newer request has been numbered. A
 * static counter numbers each instance as it is built. isActual and the store step compare against
 * that counter, and increaseNextNumber makes every earlier instance stale. The done flag is
 * volatile so a polling thread sees it once it is set.
 */
package com.valdelio.service.online.wordlist;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valdelio.model.HistoryModel;
import com.valdelio.service.online.common.ActuallChecker;
import com.valdelio.service.online.common.RequestCreator;

import java.util.List;

public class OnlineWordListCallerNetwork extends AsyncTask<String, String, String> implements ActuallChecker{

	private static int NEXT_CALL;
	private final int requestNumber = ++NEXT_CALL;
	private final List<HistoryModel> historyList;
	
	private OnlineWordListResult result;
	private volatile boolean done;
	
	public OnlineWordListCallerNetwork(List<HistoryModel> list) {
		historyList = list;
	}

	@Override
	protected String doInBackground(String... params) {
		try{
			// Returns with done still false, as an exception below also does, so a poller keeps
			// waiting until its own limit.
			if(historyList==null||historyList.size()==0){
				return null;
			}
			String data = RequestCreator.executeWordListCallerNetwork(historyList);
			OnlineWordListResult result = new Gson().fromJson(data, OnlineWordListResult.class);
			if(NEXT_CALL==requestNumber){
				this.result = result;
			}else{
				this.result = null;	
			}
			done = true;
		}catch (Exception e) {
			System.out.println("OnlineWordListCallerNetwork ends: "+requestNumber);
		}
		return null;
	}
	

	public OnlineWordListResult getResult() {
		return result;
	}



	public boolean isDone() {
		return done;
	}


	@Override
	public boolean isActual() {
		return NEXT_CALL==requestNumber;
	}


	public int getRequestNumber() {
		return requestNumber;
	}
	
	public static void increaseNextNumber(){
		NEXT_CALL++;
	}
}
