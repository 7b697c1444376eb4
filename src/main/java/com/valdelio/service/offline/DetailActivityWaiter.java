/*
 * Blocks a worker thread until a DetailActivityCaller reports done, then posts a message with no
 * payload to DetailActivityHandler so the view is populated.
 */
package com.valdelio.service.offline;

import android.os.Message;

import com.valdelio.util.SiteConst;

@Deprecated
public class DetailActivityWaiter implements Runnable {
    private final DetailActivityHandler detailActivityHandler;
    private final DetailActivityCaller caller;

    public DetailActivityWaiter(DetailActivityCaller caller, DetailActivityHandler detailActivityHandler) {
        this.detailActivityHandler = detailActivityHandler;
        this.caller = caller;
    }

    public void run() {
        Message msg = Message.obtain();
        msg.obj = null;

        long timeToWait = SiteConst.getRootConfig().getOnline().getStepWaiting();

        synchronized (this) {
            try {
                while (!caller.isDone()) {
                    // A timed wait on this object's own monitor, so the flag is checked again at
                    // least every stepWaiting milliseconds.
                    wait(timeToWait);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached even after an interrupt, because the catch falls through, so the view is
            // still populated.
            detailActivityHandler.sendMessage(msg);
        }

    }
}
