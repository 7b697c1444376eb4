/*
 * Base for network waiter runnables. thresholdExceeded sends NO_ACCESS to a handler when there is
 * no internet connection, but the timestamp is shared across the whole class, so all waiters
 * together alert at most once per period.
 */
package com.valdelio.service.online.common;

import android.os.Handler;
import android.os.Message;

import com.valdelio.util.SiteConst;

public abstract class BaseWaiter implements Runnable {
    public static final String NO_ACCESS = "NO_ACCESS";

    private static long LAST_NO_INTERNET_ALERT;
    private int factor = 1;

    protected void thresholdExceeded(Handler handler, Message msg) {
        if (!SiteConst.isInternetConnection()) {
            synchronized (BaseWaiter.class) {
                long now = System.currentTimeMillis();
                // The period is internetAlertPeriod × factor. With a period of 10000 and a factor
                // of 3, a new alert needs 30000 ms since the last one from any waiter. The
                // timestamp starts at 0, so the first check passes.
                if (now - LAST_NO_INTERNET_ALERT > factor * SiteConst.getRootConfig().getOnline().getInternetAlertPeriod()) {
                    LAST_NO_INTERNET_ALERT = now;
                    msg.obj = NO_ACCESS;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    public void setInternetDelayFactor(int factor) {
        // Zero or negative values are ignored, which keeps the previous factor (initially 1).
        if (factor <= 0) {
            return;
        }
        this.factor = factor;
    }
}
