/*
 * Receives the waiter's message on the handler's thread and turns a finished translation into the
 * displayed current word. A null message object means the task finished. The handler then clones
 * the result's word and stores it as the current word, with a heading and the description. It
 * refreshes either the detail fragment or the activity's view populator, then records the word in
 * statistics. A NO_ACCESS message shows a no-internet alert instead.
 */
package com.valdelio.service.online.translate;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.CustomListActivityFavorites;
import com.valdelio.nav.CustomListActivityHistory;
import com.valdelio.nav.CustomListActivityTop100;
import com.valdelio.nav.DetailFragment;
import com.valdelio.nav.helper.ViewPopulatorInterface;
import com.valdelio.service.online.common.BaseWaiter;
import com.valdelio.util.Alerts;
import com.valdelio.util.SiteConst;

public class OnlineTranslateSearchHandler extends Handler {
    private final OnlineTranslateCallerNetwork onlineCallerNetwork;
    private final Activity activity;
    private final boolean linkClicked;
    private final DetailFragment detailFragment;
    private final ViewPopulatorInterface viewPopulatorInterface;

    public OnlineTranslateSearchHandler(
            OnlineTranslateCallerNetwork onlineCallerNetwork,
            Activity activity,
            boolean linkClicked,
            DetailFragment detailFragment,
            ViewPopulatorInterface viewPopulatorInterface) {
        this.onlineCallerNetwork = onlineCallerNetwork;
        this.activity = activity;
        this.linkClicked = linkClicked;
        this.detailFragment = detailFragment;
        this.viewPopulatorInterface = viewPopulatorInterface;
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == msg.obj) {
            try {
                OnlineDictWordTranslateResult result = onlineCallerNetwork.getResult();
                // All three checks matter: a stale or failed task leaves result null, and a parsed
                // response may lack a description.
                if ((null != result)
                        && (null != result.getDesc())
                        && (null != result.getDesc().getDescr())) {
                    // Works on a clone of the result's word, stamped with the task's lang12,
                    // before it becomes the shared current word.
                    DictWordHelper dictWordModel = result.getWord().getClone();
                    dictWordModel.setLang12(onlineCallerNetwork.getLang12());
                    SiteConst.setCurrentWord(dictWordModel);
                    SiteConst.getCurrentWord().setDesc("<h3>" + SiteConst.getCurrentWord().getWordOriginal() + "</h3><hr/>" + result.getDesc().getDescr());

                    // After a link click, a button back to the previous word is prepended if the
                    // stack is not empty. Its href is a minus sign followed by the previous uid,
                    // so uid 42 gives '-42'.
                    if (linkClicked) {
                        if (!SiteConst.empty()) {
                            DictWordHelper dictWordModelPrevious = SiteConst.peek();
                            String prevString = "<h4><a href='-" + dictWordModelPrevious.getUid() + "'><button>↵ " + dictWordModelPrevious.getWordOriginal() + "</button></a></h4><br>";
                            SiteConst.getCurrentWord().setDesc(prevString + SiteConst.getCurrentWord().getDesc());
                        }
                        detailFragment.populateViewPrepare();
                        detailFragment.populateView();
                    } else if (SiteConst.currentContext.equals(activity)) {
                        viewPopulatorInterface.populateViewPrepare();
                        viewPopulatorInterface.populateView();
                    } else {
                        if (activity instanceof CustomListActivityFavorites) {
                        } else if (activity instanceof CustomListActivityHistory) {
                        } else if (activity instanceof CustomListActivityTop100) {
                        }
                    }
                    // Statistics are recorded for every shown result, even when no view branch
                    // ran.
                    SiteConst.statDaoHelper.addWord(SiteConst.getCurrentWord());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BaseWaiter.NO_ACCESS.equals(msg.obj)) {
            Alerts.noInternet(SiteConst.currentContext);
        }
    }
}
