/*
 * Handles the by-word waiter's message on the handler's thread. A null message object means the
 * task finished, and the task's result is read. A NO_ACCESS message shows a no-internet alert. The
 * populator, history list and type are supplied at construction.
 */
package com.valdelio.service.online.translationbyword;

import android.os.Handler;
import android.os.Message;

import com.valdelio.model.HistoryModel;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.helper.BackWordListPopulator;
import com.valdelio.util.Alerts;
import com.valdelio.util.SiteConst;

import java.util.List;

public class OnlineTranslationByWordSearchHandler extends Handler {
    private final OnlineTranslationByWordCallerNetwork onlineCallerNetwork;
    private final BackWordListPopulator backWordListPopulator;
    private final List<HistoryModel> historyList;
    private final DictWordHelper.HELPER_TIPE type;

    public OnlineTranslationByWordSearchHandler(
            OnlineTranslationByWordCallerNetwork onlineCallerNetwork,
            BackWordListPopulator backWordListPopulator,
            List<HistoryModel> historyList,
            DictWordHelper.HELPER_TIPE type) {
        this.onlineCallerNetwork = onlineCallerNetwork;
        this.backWordListPopulator = backWordListPopulator;
        this.historyList = historyList;
        this.type = type;
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == msg.obj) {
            try {
                onlineCallerNetwork.getResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (OnlineTranslationByWordSearchWaiter.NO_ACCESS.equals(msg.obj)) {
            Alerts.noInternet(SiteConst.currentContext);
        }
    }
}
