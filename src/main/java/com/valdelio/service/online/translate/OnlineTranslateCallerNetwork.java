/*
 * Runs one translation lookup on a background thread and keeps the result for a waiter to poll.
 * doInBackground either reads the translation from the local database or fetches JSON from the
 * network and parses it with Gson. It keeps the result only if no newer request has started since.
 * A static counter numbers each instance when it is built, and isActual compares that number with
 * the latest one. The volatile done flag lets the polling thread see completion.
 */
package com.valdelio.service.online.translate;

import ad.lv.en.it.R;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valdelio.model.DictWordTranslateModel;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.service.online.common.ActuallChecker;
import com.valdelio.service.online.common.RequestCreator;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

public class OnlineTranslateCallerNetwork extends AsyncTask<DictWordHelper, String, String> implements ActuallChecker {
    private volatile boolean done;
    private OnlineDictWordTranslateResult result;
    private static int NEXT_CALL = 0;
    /**
     * Numbers start at 1 because the counter is pre-incremented: three tasks built in a row get 1,
     * 2 and 3, and only the third stays actual.
     */
    private final int requestNumber = ++NEXT_CALL;
    private final boolean externalTranslation;
    private final Integer lang12;

    public OnlineTranslateCallerNetwork(boolean externalTranslation, Integer lang12) {
        this.externalTranslation = externalTranslation;
        this.lang12 = lang12;
    }

    @Override
    protected String doInBackground(DictWordHelper... objects) {
        try {
            result = null;
            String responseExternal = null;
            // The local lookup is chosen only when external translation is off, online mode is off
            // and the word has an internal uid. Otherwise the external uid is tried first, then
            // the word's lang12, to pick the network call.
            if ((!externalTranslation) && (!SiteConst.isOnlineMode()) && (null != objects[0].getUid())) {
                String offlineTranslation = getTranslation(objects[0].getUid());
                DictWordTranslateModel desc = new DictWordTranslateModel();
                desc.setDescr(offlineTranslation);
                desc.setUid(objects[0].getUid());
                result = new OnlineDictWordTranslateResult();
                result.setDesc(desc);
                result.setWord(SiteConst.getCurrentWord());
            } else if (null != objects[0].getUidExternal()) {
                responseExternal = RequestCreator.executeTranslateCallerNetwork(externalTranslation,
                                                                                objects[0].getUidExternal(), lang12);
            } else if (null != objects[0].getLang12()) {
                responseExternal = RequestCreator.executeWordTranslationByword(objects[0].getWordOriginal(),
                                                                               objects[0].getLang12());
            }

            // The offline branch has already built result, so parsing runs only after a network
            // branch.
            if (null == result) {
                Gson gson = new Gson();
                result = gson.fromJson(responseExternal, OnlineDictWordTranslateResult.class);
            }
            
            // A stale task drops its result, so its handler reads null and shows nothing.
            if (NEXT_CALL == requestNumber) {
                if (externalTranslation && null == objects[0].getLang12()) {
                    String origineRetour = SiteConst.currentContext.getResources().getString(R.string.translateBack);
                    // Appends a translate-back link whose href is the prefix constant followed by
                    // the word's external uid.
                    result.getDesc().setDescr(result.getDesc().getDescr() + "<br><a href='" + SiteConst.PREFIX_FOR_TRANSLATE_BACK_LINK + objects[0].getUidExternal() + "'><font color='#006666;' style=\"font-size:30px\">&nbsp;&nbsp;" + origineRetour + "&nbsp;&nbsp;▶</font></a>");
                }
            } else {
                result = null;
            }
            // Reached only without an exception; if anything throws, done stays false and the
            // waiter polls until its timeout.
            done = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getTranslation(long uid) {
        String offlineTranslation = null;
        if (null == lang12) {
            offlineTranslation = SiteConst.dataBaseHelper.getTranslation(uid, true);
        } else {
            // When lang12 differs from the stored direction, setLanguageDirection is called once
            // before and once after the read, bracketing the lookup.
            if (SiteSharedStorage.getLanguageDirection() == lang12) {
                offlineTranslation = SiteConst.dataBaseHelper.getTranslation(uid, false);
            } else {
                SiteConst.setLanguageDirection();
                offlineTranslation = SiteConst.dataBaseHelper.getTranslation(uid, false);
                SiteConst.setLanguageDirection();
            }
        }
        return offlineTranslation;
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

    /**
     * Advances the counter without creating a task, so every existing instance reports not actual
     * and its waiter stops.
     */
    public static void increaseNextNumber() {
        ++NEXT_CALL;
    }

    public Integer getLang12() {
        return lang12;
    }
}
