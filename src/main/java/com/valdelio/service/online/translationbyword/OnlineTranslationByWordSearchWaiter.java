/*
 * Polls a by-word translation task from a worker thread and signals its handler. Each step
 * interval it checks whether the task is done, and when it is, it sends a message with an empty
 * object. Past the maximum wait, it hands the handler and message to thresholdExceeded. A stale
 * task ends the loop with nothing sent.
 */
package com.valdelio.service.online.translationbyword;

import android.os.Message;

import com.valdelio.service.online.common.BaseWaiter;
import com.valdelio.util.SiteConst;

public class OnlineTranslationByWordSearchWaiter extends BaseWaiter {
    private final OnlineTranslationByWordCallerNetwork onlineCallerNetwork;
    private final OnlineTranslationByWordSearchHandler onlineSearchHandler;

    public OnlineTranslationByWordSearchWaiter(
            OnlineTranslationByWordCallerNetwork onlineCallerNetwork,
            OnlineTranslationByWordSearchHandler onlineSearchHandler) {
        this.onlineCallerNetwork = onlineCallerNetwork;
        this.onlineSearchHandler = onlineSearchHandler;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        // The handler reads an empty object as a finished task.
        msg.obj = null;
        synchronized (this) {
            long waited = 0;
            try {
                long stepWaiting = SiteConst.getRootConfig().getOnline().getStepWaiting();
                long maxWaiting = SiteConst.getRootConfig().getOnline().getMaxWaitingOthers();

                synchronized (this) {
                    while (!onlineCallerNetwork.isDone()) {
                        this.wait(stepWaiting);
                        waited += stepWaiting;
                        if (waited > maxWaiting) {
                            thresholdExceeded(onlineSearchHandler, msg);
                            return;
                        }
                        // Checked after each wait, so once a newer task exists or
                        // increaseNextNumber runs, the thread exits within one step without
                        // messaging the handler.
                        if (!onlineCallerNetwork.isActual()) {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onlineSearchHandler.sendMessage(msg);
    }

}
