/*
 * Receives the waiter's message on the handler's thread and shows an external translation for the
 * word held in the helper. A null message object means the wait finished, so the handler reads the
 * caller's result, builds the description, records the word and refreshes the view. A NO_ACCESS
 * object shows a no-internet alert instead.
 */
package com.valdelio.service.online.external.translate;

import android.os.Handler;
import android.os.Message;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.helper.ViewPopulatorInterface;
import com.valdelio.service.online.common.BaseWaiter;
import com.valdelio.util.Alerts;
import com.valdelio.util.SiteConst;

public class OnlineExternalTranslateSearchHandler extends Handler {

    private final OnlineExternalTranslateCallerNetwork onlineCallerNetwork;
    private final ViewPopulatorInterface viewPopulatorInterface;
    private final DictWordHelper helper;

    public OnlineExternalTranslateSearchHandler(OnlineExternalTranslateCallerNetwork onlineCallerNetwork, DictWordHelper helper, ViewPopulatorInterface viewPopulatorInterface) {
        this.helper = helper;
        this.onlineCallerNetwork = onlineCallerNetwork;
        this.viewPopulatorInterface = viewPopulatorInterface;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.obj == null) {    //no error
            try {
                OnlineDictWordExternalTranslateResult result = onlineCallerNetwork.getResult();
                // A null result means the caller's response was stale or missing, so nothing
                // changes on screen and the word is not recorded.
                if(result != null && result.getDescr() != null) {
                    // The description is built as a heading with the word, a rule, the translated
                    // text and trailing line breaks.
                    helper.setDesc("<h3>" + helper.getWord() + "</h3>" + "<hr/>" + result.getDescr()
                            + "<br><br><br><br><br><br><br><br><br><br>");

                    SiteConst.setCurrentWord(helper);
                    SiteConst.statDaoHelper.addWord(helper);

                    viewPopulatorInterface.populateViewPrepare();
                    viewPopulatorInterface.populateView();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(BaseWaiter.NO_ACCESS.equals(msg.obj)) {
            Alerts.noInternet(SiteConst.currentContext);
        }
    }
}
