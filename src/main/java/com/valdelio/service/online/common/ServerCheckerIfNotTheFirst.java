/*
 * When the current server is not the first configured source, a background probe may run at most
 * once per checkServerIfNotTheFirst milliseconds. It tries each source in list order and makes the
 * first one that answers with a non-empty result the current server. This is how the app can
 * return to the first source after a failover.
 */
package com.valdelio.service.online.common;

import android.os.AsyncTask;

import com.valdelio.service.online.search.OnlineCallerNetwork;
import com.valdelio.service.online.search.OnlineResult;
import com.valdelio.util.SiteConst;
import com.valdelio.util.config.DictSettingsOnlineSource;

public class ServerCheckerIfNotTheFirst extends AsyncTask<String, String, String> {

    private static long LAST_CHECK = -1;

    public static synchronized void checkServers() {
        if (LAST_CHECK == -1) {
            // Seeds the timestamp so far in the past that the first call passes the interval test.
            LAST_CHECK = System.currentTimeMillis() - SiteConst.getRootConfig().getOnline().getCheckServerIfNotTheFirst() - 1000000;
        }
        long now = System.currentTimeMillis();
        // The timestamp is updated before isTheFirst is checked, so the throttle counts even calls
        // that start no probe.
        if (now - LAST_CHECK < SiteConst.getRootConfig().getOnline().getCheckServerIfNotTheFirst()) {
            return;
        } else {
            LAST_CHECK = now;
        }

        if (isTheFirst()) {
            return;
        }

        new ServerCheckerIfNotTheFirst().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static boolean isTheFirst() {
        // Compares source objects with equals, unlike ServerChecker, which compares URLs.
        if (SiteConst.getRootConfig().getOnline().getSource().get(0).equals(SiteConst.getCurrentServer())) {
            return true;
        }
        return false;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // List order gives the first source priority, so a working first source is always
            // chosen over the others.
            for (DictSettingsOnlineSource dictSettingsOnlineSource : SiteConst.getRootConfig().getOnline().getSource()) {
                if (checkServer(dictSettingsOnlineSource)) {
                    SiteConst.setCurrentServer(dictSettingsOnlineSource);
                    return null;
                }
            }
        } catch (Exception e) {
            // The exception text becomes the task result, and the current server is left
            // unchanged.
            return "Error: " + e.getLocalizedMessage();
        }
        return null;
    }

    private boolean checkServer(DictSettingsOnlineSource dictSettingsOnlineSource) {
        try {
            OnlineCallerNetwork onlineCallerNetwork = new OnlineCallerNetwork(dictSettingsOnlineSource);
            // Runs the search synchronously on this worker thread with the probe word "a".
            onlineCallerNetwork.doInBackground("a");
            OnlineResult onlineResult = onlineCallerNetwork.getResult();
            // A source counts as working only if it returns a non-null result with at least one
            // list entry. A null result, an empty list or any exception counts as a failure.
            if (onlineResult == null) {
                return false;
            } else if (onlineResult.getList() != null && onlineResult.getList().size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
