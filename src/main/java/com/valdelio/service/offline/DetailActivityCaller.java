/*
 * Builds an HTML description for one dictionary word on a background thread: the original word as
 * a heading, a horizontal rule, then the translation read from SiteConst.dataBaseHelper. If that
 * lookup throws for any reason, the error string resource is used instead. The text is stored on
 * the helper, populateViewPrepare is called, and then the done flag is raised, which
 * DetailActivityWaiter polls.
 */
package com.valdelio.service.offline;

import ad.lv.en.it.R;

import android.os.AsyncTask;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.helper.ViewPopulatorInterface;
import com.valdelio.util.SiteConst;

@Deprecated
public class DetailActivityCaller extends AsyncTask<DictWordHelper, String, String> {
    private final ViewPopulatorInterface viewPopulatorInterface;
    /**
     * Volatile so that the waiter thread sees the flag set at the end of doInBackground.
     */
    private volatile boolean done;

    public DetailActivityCaller(ViewPopulatorInterface viewPopulatorInterface) {
        this.viewPopulatorInterface = viewPopulatorInterface;
    }

    @Override
    protected String doInBackground(DictWordHelper... params) {
        DictWordHelper dictWordHelper = params[0];
        String desc;
        try {
            desc = "<h3>" + dictWordHelper.getWordOriginal() + "</h3>" + "<hr/>" + SiteConst.dataBaseHelper.getTranslation(dictWordHelper.getUid(), true);
        } catch (Exception e) {
            desc = SiteConst.currentContext.getResources().getString(R.string.error);
        }
        dictWordHelper.setDesc(desc);
        viewPopulatorInterface.populateViewPrepare();
        done = true;
        return null;
    }

    public boolean isDone() {
        return done;
    }
}
