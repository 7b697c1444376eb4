/*
 * Fetches a translate-back response for one external uid off the UI thread and holds the parsed
 * result for a waiter and a handler to read. Like the translate caller, each instance claims the
 * next value of its own static counter, and only the newest instance keeps its response. done is
 * set after parsing in both cases.
 */
package com.valdelio.service.online.external.translateback;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valdelio.service.online.common.ActuallChecker;
import com.valdelio.service.online.common.RequestCreator;

public class OnlineExternalTranslateBackCallerNetwork extends AsyncTask<String, String, String> implements ActuallChecker {
    private volatile boolean done;
    private OnlineDictWordExternalTranslateBackResult result;

    private final int requestNumber;
    private static int NEXT_CALL;



    public OnlineExternalTranslateBackCallerNetwork() {
        requestNumber = ++NEXT_CALL;
    }



    @Override
    protected String doInBackground(String... params) {
        try {
            String uidExternal = params[0];

            String resp = RequestCreator.executeExternalTranslateBack(uidExternal);

            Gson gson = new Gson();
            OnlineDictWordExternalTranslateBackResult tempOnlineDictWord = gson.fromJson(resp, OnlineDictWordExternalTranslateBackResult.class);
            if(NEXT_CALL == requestNumber) {   //if request not expired then we can use it
                result = tempOnlineDictWord;
            } else {
                // A stale response is dropped but done is still set, so the waiter leaves its loop
                // and the handler sees a null result.
                result = null;
            }
            done = true;
        } catch (Exception e) {
            // On failure done stays false, so the waiter keeps polling until its limit is reached
            // or the caller becomes stale.
            e.printStackTrace();
        }
        return null;
    }

    public OnlineDictWordExternalTranslateBackResult getResult() {
        return result;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isActual() {
        return NEXT_CALL == requestNumber;
    }

    public int getRequestNumber() {
        return requestNumber;
    }

    /**
     * Raising the counter without building a caller makes every existing instance stale, since
     * isActual then returns false.
     */
    public static void increaseNextNumber() {
        OnlineExternalTranslateBackCallerNetwork.NEXT_CALL++;
    }
}
