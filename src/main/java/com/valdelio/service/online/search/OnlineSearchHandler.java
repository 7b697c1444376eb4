/*
 * Applies an online search result to the list activity when its waiter sends a message. The
 * adapter is cleared first on every message, so an error or an empty answer leaves the list empty.
 * On success the result's list goes through addTranslateButton with the search string and is then
 * colored and shown, with visitor stats added when enabled. Otherwise the activity gets null.
 */
package com.valdelio.service.online.search;

import android.os.Handler;
import android.os.Message;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.service.helper.TranslationHelper;
import com.valdelio.service.online.common.BaseWaiter;
import com.valdelio.util.Alerts;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import java.util.List;

public class OnlineSearchHandler extends Handler {

    private final String searchString;
    private final OnlineCallerNetwork onlineCallerNetwork;

    public OnlineSearchHandler(OnlineCallerNetwork onlineCallerNetwork, String searchString) {
        this.onlineCallerNetwork = onlineCallerNetwork;
        this.searchString = searchString;
    }

    @Override
    public void handleMessage(Message msg) {
        SiteConst.listActivity.getMyAdapter().clear();
        // A non-null object other than NO_ACCESS shows nothing and leaves the list cleared.
        if(msg.obj == null) {    //no error
            try {
                OnlineResult result = onlineCallerNetwork.getResult();
                // A null result goes to the null branch below.
                List<DictWordHelper> list = result == null ? null : TranslationHelper.addTranslateButton(result.getList(), searchString);
                if(list != null) {
                    result.setList(list);
                }
                // An expired answer belongs to a search that has been replaced, so it is treated
                // like an empty one and the activity is given null.
                if(result != null && result.getList() != null && result.getList().size() > 0 && !result.isExpired()) {
                    SiteConst.wordHoundService.colorWords(result.getList(), result.getWords());

                    // Visitor stats are fetched for the list only when the stored setting turns
                    // them on.
                    if(SiteSharedStorage.getShowVisitors()) {
                        SiteConst.statDaoHelper.visitorDao.getStatByWords(result.getList());
                    }
                    SiteConst.listActivity.setResult(result.getList());

                } else {
                    SiteConst.listActivity.setResult(null);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if(BaseWaiter.NO_ACCESS.equals(msg.obj)) {
            Alerts.noInternet(SiteConst.currentContext);
        }

    }


}
