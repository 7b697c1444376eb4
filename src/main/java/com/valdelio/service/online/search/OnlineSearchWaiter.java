package com.valdelio.service.online.search;

import android.os.Message;

import com.valdelio.service.online.common.BaseWaiter;
import com.valdelio.util.SiteConst;

/**
 * Waits for a search caller, using getMaxWaiting instead of the longer timeout for other requests.
 */
public class OnlineSearchWaiter extends BaseWaiter {

    private final OnlineCallerNetwork onlineCallerNetwork;
    private final OnlineSearchHandler onlineSearchHandler;

    public OnlineSearchWaiter(OnlineCallerNetwork onlineCallerNetwork, OnlineSearchHandler onlineSearchHandler) {
        this.onlineCallerNetwork = onlineCallerNetwork;
        this.onlineSearchHandler = onlineSearchHandler;
    }

    @Override
    public void run() {
        long totalTimeSlept = 0;
        Message msg = Message.obtain();
        msg.obj = null;
        synchronized (this) {


            try {
                long stepWaiting = SiteConst.getRootConfig().getOnline().getStepWaiting();
                long maxWaiting = SiteConst.getRootConfig().getOnline().getMaxWaiting();
                synchronized (this) {
                    while (!onlineCallerNetwork.isDone()) { // while we have not data yet continue waiting
                        // Elapsed time grows by stepWaiting on each pass, whether or not the wait
                        // returned early.
                        this.wait(stepWaiting);
                        totalTimeSlept = totalTimeSlept + stepWaiting;

                        // Past the limit, the timeout path runs for an actual caller; a stale one is
                        // ended by the next check.
                        if (maxWaiting < totalTimeSlept) {
                            if(onlineCallerNetwork.isActual()) {
                                thresholdExceeded(onlineSearchHandler, msg);
                                return; // kill thread at Threshold not to show throttle to user
                            }
                        }

                        if (!onlineCallerNetwork.isActual()) {  //Check if this Action Still needed
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // send message to ui
        onlineSearchHandler.sendMessage(msg);
    }



}
