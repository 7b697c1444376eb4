/*
 * Runs one external translation lookup off the UI thread and holds the parsed result for a waiter
 * and a handler to read. Each instance takes the next value of the shared static counter when
 * built, so building a newer instance or calling increaseNextNumber makes it stale. doInBackground
 * keeps the response only while it is current, adding a back link to it, and then sets done.
 */
package com.valdelio.service.online.external.translate;

import ad.lv.en.it.R;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valdelio.service.online.common.ActuallChecker;
import com.valdelio.service.online.common.RequestCreator;
import com.valdelio.util.SiteConst;

public class OnlineExternalTranslateCallerNetwork extends AsyncTask<String, String, String> implements ActuallChecker{
    /**
     * Written by the background thread and polled from the waiter's thread; it stays false if the
     * request or the parsing throws.
     */
    private volatile boolean done;
    private OnlineDictWordExternalTranslateResult result;

    private final int requestNumber;
    private static int NEXT_CALL;



    public OnlineExternalTranslateCallerNetwork() {
        // Example: the first instance gets 1 and the second gets 2, after which the first is no
        // longer actual.
        requestNumber = ++NEXT_CALL;
    }



    @Override
    protected String doInBackground(String... params) {
        try {
            String resp = RequestCreator.executeExternalTranslateRequest(params[0]);
            Gson gson = new Gson();
            OnlineDictWordExternalTranslateResult tempOnlineDictWord = gson.fromJson(resp, OnlineDictWordExternalTranslateResult.class);
            if(NEXT_CALL == requestNumber) {   //if request not expired then we can use it
                result = tempOnlineDictWord;
                // The link target is the prefix followed by the result's uidExternal, and its
                // label comes from the translateBack string resource.
                result.setDescr(result.getDescr() +
                        "<br><a href='" + SiteConst.PREFIX_FOR_TRANSLATE_BACK_LINK + result.getUidExternal() + "'>" +
                        "<font color='#006666;' style=\"font-size:30px\">&nbsp;&nbsp;" +
                        SiteConst.currentContext.getResources().getString(R.string.translateBack ) +
                        "&nbsp;&nbsp;\u25B6</font></a>");
            } else {
                // A stale response is dropped but done is still set, so the waiter stops polling
                // and the handler finds no result.
                result = null;
            }
            done = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public OnlineDictWordExternalTranslateResult getResult() {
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

    public static void increaseNextNumber() {
        OnlineExternalTranslateCallerNetwork.NEXT_CALL++;
    }
}
