/*
 * Polls a translation task from a worker thread and tells the handler when to act. It wakes every
 * step interval until the task reports done, then sends a message with an empty object. Once the
 * total wait passes the maximum, it hands the handler and message to thresholdExceeded. If a newer
 * request makes the task stale, it returns without sending anything.
 */
package com.valdelio.service.online.translate;

import android.os.Message;

import com.valdelio.service.online.common.BaseWaiter;
import com.valdelio.util.SiteConst;

public class OnlineTranslateWaiter extends BaseWaiter {
    private final OnlineTranslateCallerNetwork onlineCallerNetwork;
    private final OnlineTranslateSearchHandler onlineTranslateHandler;

    public OnlineTranslateWaiter(
            OnlineTranslateCallerNetwork onlineCallerNetwork,
            OnlineTranslateSearchHandler onlineTranslateHandler) {
        this.onlineCallerNetwork = onlineCallerNetwork;
        this.onlineTranslateHandler = onlineTranslateHandler;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.obj = null;
        synchronized (this) {
            long waited = 0;
            try {
                long stepWaiting = SiteConst.getRootConfig().getOnline().getStepWaiting();
                long maxWaiting = SiteConst.getRootConfig().getOnline().getMaxWaitingOthers();

                // In offline mode the step drops to 10 ms, so the task is checked more often.
                if (SiteConst.isOfflineMode()) {
                    stepWaiting = 10;
                }
                while (!onlineCallerNetwork.isDone()) {
                    this.wait(stepWaiting);
                    waited += stepWaiting;
                    // With a step of 100 and a maximum of 1000, the timeout fires on the eleventh
                    // wake, when waited reaches 1100.
                    if (waited > maxWaiting) {
                        thresholdExceeded(onlineTranslateHandler, msg);
                        return;
                    }
                    if (!onlineCallerNetwork.isActual()) {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onlineTranslateHandler.sendMessage(msg);
    }

}
