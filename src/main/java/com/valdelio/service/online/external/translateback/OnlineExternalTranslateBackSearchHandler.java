/*
 * Handles the waiter's message for a translate-back request and puts the result into the shared
 * detail fragment. On a null message object it reads the caller's result and puts the original
 * word in a heading. It then stores the helper as the current word and redraws the fragment text.
 * A NO_ACCESS object shows a no-internet alert instead.
 */
package com.valdelio.service.online.external.translateback;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.DetailFragment;
import com.valdelio.service.online.common.BaseWaiter;
import com.valdelio.util.Alerts;
import com.valdelio.util.SiteConst;

public class OnlineExternalTranslateBackSearchHandler extends Handler {

    private final OnlineExternalTranslateBackCallerNetwork onlineCallerNetwork;
    private final DictWordHelper helper;
    /**
     * Passed unchanged to prepareSpinnedText along with the new description.
     */
    private final int lang;
    private final Activity activity;

    public OnlineExternalTranslateBackSearchHandler(OnlineExternalTranslateBackCallerNetwork onlineCallerNetwork, DictWordHelper helper, Activity activity, int lang) {
        this.helper = helper;
        this.onlineCallerNetwork = onlineCallerNetwork;
        this.activity = activity;
        this.lang = lang;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.obj == null) {    //no error
            try {
                OnlineDictWordExternalTranslateBackResult result = onlineCallerNetwork.getResult();
                // A stale or failed response leaves the result null, so the fragment keeps its
                // text. Unlike the translate handler, this one does not record the word in
                // statistics.
                if(result != null && result.getDescr() != null) {
                    helper.setDesc("<h3>" + helper.getWordOriginal() + "</h3>" + "<hr/>" + result.getDescr()
                            + "<br><br><br><br><br><br><br><br><br><br>");

                    SiteConst.setCurrentWord(helper);

                    // prepareSpinnedText runs on the description just set, before setTextViewHTML
                    // redraws the view.
                    DetailFragment.detailFragment.prepareSpinnedText(helper.getDesc(), lang);
                    DetailFragment.detailFragment.setTextViewHTML();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(BaseWaiter.NO_ACCESS.equals(msg.obj)) {
            Alerts.noInternet(SiteConst.currentContext);
        }
    }
}
