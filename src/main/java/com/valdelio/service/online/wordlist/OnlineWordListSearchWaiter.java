/*
 * Waits on a background thread for the word-list request to finish, polling its done flag every
 * configured step, then posts an empty message to the handler. Past the configured maximum total
 * wait it passes the handler and message to thresholdExceeded instead. Once the request is no
 * longer current it returns without posting.
 */
package com.valdelio.service.online.wordlist;

import android.os.Message;

import com.valdelio.service.online.common.BaseWaiter;
import com.valdelio.util.SiteConst;

public class OnlineWordListSearchWaiter extends BaseWaiter{

    private final OnlineWordListCallerNetwork onlineCallerNetwork;
    private final OnlineWordListSearchHandler onlineSearchHandler;

    public OnlineWordListSearchWaiter(OnlineWordListCallerNetwork onlineCallerNetwork
    										, OnlineWordListSearchHandler onlineSearchHandler) {
    	this.onlineCallerNetwork = onlineCallerNetwork;
    	this.onlineSearchHandler = onlineSearchHandler; 
    }
	
	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.obj = null;
		synchronized (this) {
			try {
				long step = SiteConst.getRootConfig().getOnline().getStepWaiting();
				long maxWait = SiteConst.getRootConfig().getOnline().getMaxWaitingOthers();
				long already = 0;
				while(true){
					if(!onlineCallerNetwork.isDone()){
						wait(step);
						// With step 200 and maximum 1000, the fifth wait reaches 1000, which is
						// not over the limit; the sixth reaches 1200 and ends the wait.
						already += step;
						if(maxWait<already){
							thresholdExceeded(onlineSearchHandler, msg);
							return ;
						}
					}else{
						break;
					}
					if(!onlineCallerNetwork.isActual()){
						return;
					}
				}	
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		onlineSearchHandler.sendMessage(msg);
	}
}
