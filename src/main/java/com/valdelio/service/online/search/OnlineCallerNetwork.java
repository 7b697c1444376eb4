/*
 * Runs one online dictionary search off the UI thread, against either the default source or a
 * given test server. A default-source search is answered from the list activity's cache when the
 * word is there, and a current response is added to that cache. Each instance takes a number from
 * the shared static counter. A later instance or increaseNextNumber makes it stale, and a stale
 * default-source answer is kept but flagged expired.
 */
package com.valdelio.service.online.search;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valdelio.service.online.common.ActuallChecker;
import com.valdelio.service.online.common.RequestCreator;
import com.valdelio.service.online.common.ServerChecker;
import com.valdelio.util.SiteConst;
import com.valdelio.util.config.DictSettingsOnlineSource;

public class OnlineCallerNetwork extends AsyncTask<String, String, String> implements ActuallChecker {
    private OnlineResult result;
    private volatile boolean done;
    private DictSettingsOnlineSource testServer;
    private final int requestNumber;
    private static int NEXT_CALL;

    public OnlineCallerNetwork() {
        requestNumber = ++NEXT_CALL;
    }

    /**
     * A null test server gets -1 and does not advance the counter, which makes isActual report
     * true for it no matter what.
     */
    public OnlineCallerNetwork(DictSettingsOnlineSource testServer) {
        this.testServer = testServer;
        if(testServer != null) {
            requestNumber = ++NEXT_CALL;
        } else {
            requestNumber = -1;
        }
    }

    @Override
    public String doInBackground(String... params) {
        try {
            OnlineResult cachedResult = SiteConst.listActivity.getResultCache().get(params[0]);
            // A search against a test server always goes to the network and skips the cache.
            if(cachedResult != null && testServer == null ) {      //we have such in cache
                result = cachedResult;
            } else {
                String word = params[0];

                // The caller passes itself as the third argument, an ActuallChecker.
                String resp = RequestCreator.executeCallerNetwork(testServer, word, this);

                if (resp != null) {
                    Gson gson = new Gson();
                    OnlineResult tempOnlineResult = gson.fromJson(resp, OnlineResult.class);
                    if(NEXT_CALL == requestNumber && tempOnlineResult != null) {   //if request not expired then we can use it
                        result = tempOnlineResult;
                        SiteConst.listActivity.getResultCache().put(params[0], result);
                    } else {
                        // A stale test-server response leaves result null, while a stale
                        // default-source response is still stored with expired set.
                        if(tempOnlineResult != null && testServer == null) {
                            tempOnlineResult.setExpired(true);
                            result = tempOnlineResult;
                        }
                    }
                } else {
                    // A null response yields a new OnlineResult with no list, so done is still
                    // reached with a non-null result.
                    result = new OnlineResult();
                }
            }
            done = true;
        } catch (Exception e) {
            // On failure done stays false, so the waiter keeps polling until its limit is reached
            // or the caller becomes stale.
            ServerChecker.emergencyCheckServers();
        }
        return null;
    }

    public OnlineResult getResult() {
        return result;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isActual() {
        if (requestNumber == -1) {
            return true;
        } else {
            return NEXT_CALL == requestNumber;
        }
    }


    public static void increaseNextNumber() {
        OnlineCallerNetwork.NEXT_CALL++;
    }
}
