/*
 * Waits on a background thread for an external translation caller to finish, then posts a message
 * to its handler. It polls isDone once per step taken from the online config. It stops early,
 * posting nothing, if the caller becomes stale, and it hands off to thresholdExceeded once the
 * total passes the config's maximum for other requests.
 */
package com.valdelio.service.online.external.translate;

import android.os.Message;

import com.valdelio.service.online.common.BaseWaiter;
import com.valdelio.util.SiteConst;

public class OnlineExternalTranslateWaiter extends BaseWaiter {

    private final OnlineExternalTranslateCallerNetwork onlineCallerNetwork;
    private final OnlineExternalTranslateSearchHandler onlineTranslateHandler;

    public OnlineExternalTranslateWaiter(OnlineExternalTranslateCallerNetwork onlineCallerNetwork, OnlineExternalTranslateSearchHandler onlineTranslateHandler) {
        this.onlineCallerNetwork = onlineCallerNetwork;
        this.onlineTranslateHandler = onlineTranslateHandler;
    }


    @Override
    public void run() {
        long totalTimeSlept = 0;
        Message msg = Message.obtain();
        msg.obj = null;

        synchronized(this) {
            try {
                long stepWaiting = SiteConst.getRootConfig().getOnline().getStepWaiting();
                long maxWaiting = SiteConst.getRootConfig().getOnline().getMaxWaitingOthers();
                synchronized(this) {
                    // If the caller is already done, the loop is skipped and the success message
                    // is sent at once.
                    while(!onlineCallerNetwork.isDone()) { // while we have not data yet continue waiting
                        this.wait(stepWaiting);
                        totalTimeSlept = totalTimeSlept + stepWaiting;

                        // Example: with a step of 100 and a maximum of 1000, the eleventh wait
                        // brings the total to 1100, which passes the limit; a total of exactly
                        // 1000 does not.
                        if(maxWaiting < totalTimeSlept) {
                            thresholdExceeded(onlineTranslateHandler, msg);
                            return; // kill thread at Threshold not to show throttle to user
                        }

                        // A stale caller ends the thread without sending any message, so the
                        // handler never runs.
                        if(!onlineCallerNetwork.isActual()) {  //Check if this Action Still needed
                            return;
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // send message to ui
        onlineTranslateHandler.sendMessage(msg);
    }



}
