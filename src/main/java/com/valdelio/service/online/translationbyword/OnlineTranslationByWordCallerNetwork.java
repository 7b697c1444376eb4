/*
 * Fetches a translation for a given word and lang12 on a background thread and parses the JSON
 * into a result. A static counter numbers each instance, and only the latest instance keeps its
 * result. The waiter polls isDone and isActual. The word and lang12 come from the constructor, so
 * any arguments passed to execute are not read.
 */
package com.valdelio.service.online.translationbyword;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valdelio.service.online.common.ActuallChecker;
import com.valdelio.service.online.common.RequestCreator;
import com.valdelio.service.online.translate.OnlineDictWordTranslateResult;

public class OnlineTranslationByWordCallerNetwork extends AsyncTask<String, String, String> implements ActuallChecker {
    private static int NEXT_CALL = 0;
    private final Integer lang12;
    private final String word;
    private final int requestNumber = ++NEXT_CALL;
    private volatile boolean done;
    private OnlineDictWordTranslateResult result;

    public OnlineTranslationByWordCallerNetwork(String word, Integer lang12) {
        this.word = word;
        this.lang12 = lang12;
    }

    @Override
    protected String doInBackground(String... objects) {
        try {
            String responseExternal = RequestCreator.executeWordTranslationByword(word, lang12);

            Gson gson = new Gson();
            OnlineDictWordTranslateResult resultNew = gson.fromJson(responseExternal, OnlineDictWordTranslateResult.class);
            // The response is parsed before the staleness check. A stale task therefore still
            // completes and sets done, only with a null result.
            if (NEXT_CALL == requestNumber) {
                result = resultNew;
            } else {
                result = null;
            }
            // If any step throws, done stays false and the waiter runs until its timeout.
            done = true;
        } catch (Exception ignored) {
        }
        return null;
    }

    public OnlineDictWordTranslateResult getResult() {
        return result;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public boolean isActual() {
        return NEXT_CALL == requestNumber;
    }

    public int getRequestNumber() {
        return requestNumber;
    }

    public static void increaseNextNumber() {
        ++NEXT_CALL;
    }

}
