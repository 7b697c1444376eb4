/*
 * Builds form-encoded POST requests to the dictionary server and returns each response body as a
 * string. Every request carries the device uuid and an app name from SiteConst. The
 * external-translation requests also send the user's Bing, Google and Yandex switches from
 * SiteSharedStorage. The URL is the current server's base URL plus an endpoint path, except when a
 * specific source is passed to executeCallerNetwork.
 */
package com.valdelio.service.online.common;

import android.os.Build;

import com.google.gson.Gson;
import com.valdelio.model.HistoryModel;
import com.valdelio.service.online.translate.OnlineDictWordTranslateResult;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;
import com.valdelio.util.config.DictSettingsOnlineSource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestCreator {

    public static String executeExternalTranslateRequest(String phrase) {
        // The endpoint path is appended directly, so the configured server URL must already end
        // with a slash.
        String url = SiteConst.getCurrentServer().getServerUrl() + "transext/";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("uuid", SiteSharedStorage.getUuid()));
        // Boolean settings are sent as the strings "true" or "false".
        nameValuePairs.add(new BasicNameValuePair("bing", SiteSharedStorage.useBing() + ""));
        nameValuePairs.add(new BasicNameValuePair("google", SiteSharedStorage.useGoogle() + ""));
        nameValuePairs.add(new BasicNameValuePair("yandex", SiteSharedStorage.useYandex() + ""));
        nameValuePairs.add(new BasicNameValuePair("app", SiteConst.getAppNameForRequest()));
        // Concatenating with "" sends a null phrase as the text "null".
        nameValuePairs.add(new BasicNameValuePair("phrase", phrase + ""));


        // Sent with the plain client, without the configured timeouts.
        return new HttpPostRequestor(url, nameValuePairs).execute();
    }

    public static String executeExternalTranslateBack(String uidExternal) {
        String url = SiteConst.getCurrentServer().getServerUrl() + "transback/";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("uuid", SiteSharedStorage.getUuid()));
        nameValuePairs.add(new BasicNameValuePair("bing", SiteSharedStorage.useBing() + ""));
        nameValuePairs.add(new BasicNameValuePair("google", SiteSharedStorage.useGoogle() + ""));
        nameValuePairs.add(new BasicNameValuePair("yandex", SiteSharedStorage.useYandex() + ""));
        nameValuePairs.add(new BasicNameValuePair("app", SiteConst.getAppNameForRequest()));
        nameValuePairs.add(new BasicNameValuePair("uidExternal", uidExternal));

        return new HttpPostRequestor(url, nameValuePairs).execute();
    }

    public static String executeCallerNetwork(DictSettingsOnlineSource source, String word, ActuallChecker checker) {
        String url = SiteConst.getCurrentServer().getServerUrl() + "words/";
        // An explicit source overrides the current server, so any configured server can be queried
        // without switching to it.
        if (source != null) {
            url = source.getServerUrl() + "words/";
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("uuid", SiteSharedStorage.getUuid()));
        nameValuePairs.add(new BasicNameValuePair("app", SiteConst.getAppNameForRequest()));
        nameValuePairs.add(new BasicNameValuePair("phrase", word));

        // Only this request uses the timeout client and the ActuallChecker.
        return new HttpPostRequestor(url, nameValuePairs, checker).executeWithTimeOut();

    }

    public static String executeTranslateCallerNetwork(boolean isExternal, String searchWord, Integer lang12) {
        String url;
        List<NameValuePair> nameValuePairs = new ArrayList<>();

        if (isExternal) {
            url = SiteConst.getCurrentServer().getServerUrl() + "transextbyuid/";
            nameValuePairs.add(new BasicNameValuePair("uidExternal", searchWord));

            boolean isErrorState = false;

            // If the user has turned off all three translators, all three are requested anyway, so
            // the server is never asked with none enabled.
            if (!SiteSharedStorage.useBing() && !SiteSharedStorage.useGoogle() && !SiteSharedStorage.useYandex()) {
                isErrorState = true;
            }

            if (isErrorState) {
                //use all translators anyway
                nameValuePairs.add(new BasicNameValuePair("bing", "true"));
                nameValuePairs.add(new BasicNameValuePair("google", "true"));
                nameValuePairs.add(new BasicNameValuePair("yandex", "true"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("bing", SiteSharedStorage.useBing() + ""));
                nameValuePairs.add(new BasicNameValuePair("google", SiteSharedStorage.useGoogle() + ""));
                nameValuePairs.add(new BasicNameValuePair("yandex", SiteSharedStorage.useYandex() + ""));
            }
        } else {
            url = SiteConst.getCurrentServer().getServerUrl() + "trans/";
        }
        // Both branches send searchWord as uid. The external branch also sends it as uidExternal.
        nameValuePairs.add(new BasicNameValuePair("uuid", SiteSharedStorage.getUuid()));
        nameValuePairs.add(new BasicNameValuePair("uid", searchWord));
        // A word of a known direction (a link in a page) is asked for in that direction.
        nameValuePairs.add(new BasicNameValuePair("app", lang12 == null
                ? SiteConst.getAppNameForRequest() : SiteConst.getAppNameForRequest(lang12)));
        nameValuePairs.add(new BasicNameValuePair("andr", "true"));

        // Added only on API levels above 23 (M).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            nameValuePairs.add(new BasicNameValuePair("andr23Plus", "true"));
        }

        return new HttpPostRequestor(url, nameValuePairs).execute();
    }


    @Deprecated
    public static String executeWordListCallerNetwork(List<HistoryModel> historyModels) {
        String url = SiteConst.getCurrentServer().getServerUrl() + "wordlist/";

        List<NameValuePair> nameValuePairs = new ArrayList<>();

        int i = 0;
        // Caps the list at 5000 entries. After the 5000th add, i is 5000, and 5000 > 4999 stops
        // the loop, so the keys run from words[0] to words[4999].
        final int maxWords = 5000;
        for (HistoryModel historyModel : historyModels) {
            nameValuePairs.add(new BasicNameValuePair("words[" + i + "]", historyModel.getWord()));
            i++;
            if (i > maxWords - 1) {
                break;
            }
        }
        // uuid and app are added after the word entries.
        nameValuePairs.add(new BasicNameValuePair("uuid", SiteSharedStorage.getUuid()));
        nameValuePairs.add(new BasicNameValuePair("app", SiteConst.getAppNameForRequest()));

        return new HttpPostRequestor(url, nameValuePairs).execute();
    }

    /**
     * The language direction picks the app name, and the raw JSON is returned unchanged.
     */
    public static String executeWordTranslationByword(String searchWord, Integer lang12) {
        String url = SiteConst.getCurrentServer().getServerUrl() + "wordTranslationByword/";

        List<NameValuePair> nameValuePairs = new ArrayList<>();

        nameValuePairs.add(new BasicNameValuePair("uuid", SiteSharedStorage.getUuid()));
        nameValuePairs.add(new BasicNameValuePair("app", SiteConst.getAppNameForRequest(lang12)));
        nameValuePairs.add(new BasicNameValuePair("json", "true"));
        nameValuePairs.add(new BasicNameValuePair("word", searchWord));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            nameValuePairs.add(new BasicNameValuePair("andr23Plus", "true"));
        }

        String jsonResponse = new HttpPostRequestor(url, nameValuePairs).execute();

        // The parsed object is discarded. The parse still makes malformed JSON throw a Gson
        // JsonSyntaxException to the caller instead of being returned.
        new Gson().fromJson(jsonResponse, OnlineDictWordTranslateResult.class);

        return jsonResponse;
    }


}
