/*
 * Polls a translate-back caller from a background thread and sends a message to its handler once
 * the caller is done. Polling uses the step and the maximum for other requests from the online
 * config, which are the same values the external translate waiter reads.
 */
package com.valdelio.service.online.external.translateback;

import android.os.Message;

import com.valdelio.service.online.common.BaseWaiter;
import com.valdelio.util.SiteConst;

public class OnlineExternalTranslateBackWaiter extends BaseWaiter {

    private final OnlineExternalTranslateBackCallerNetwork onlineCallerNetwork;
    private final OnlineExternalTranslateBackSearchHandler onlineTranslateHandler;

    public OnlineExternalTranslateBackWaiter(OnlineExternalTranslateBackCallerNetwork onlineCallerNetwork, OnlineExternalTranslateBackSearchHandler onlineTranslateHandler) {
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
                    while(!onlineCallerNetwork.isDone()) { // while we have not data yet continue waiting
                        // Elapsed time is counted in whole steps rather than measured, so the
                        // total equals the number of waits times the step.
                        this.wait(stepWaiting);
                        totalTimeSlept = totalTimeSlept + stepWaiting;

                        // The limit is checked before actuality, so a caller that is both late and
                        // stale still goes through thresholdExceeded.
                        if(maxWaiting < totalTimeSlept) {
                            thresholdExceeded(onlineTranslateHandler, msg);
                            return; // kill thread at Threshold not to show throttle to user
                        }

                        // Returning here posts nothing, so a request that has been replaced never
                        // changes the screen.
                        if(!onlineCallerNetwork.isActual()) {  //Check if this Action Still needed
                            return;
                        }
                    }
                }
            } catch(Exception e) {
                // An exception, for example from reading the config, ends the wait and still sends
                // the message with a null object, which the handler reads as no error.
                e.printStackTrace();
            }
        }
        // send message to ui
        onlineTranslateHandler.sendMessage(msg);
    }



}
