/*
 * Closes the progress dialog once SpeechItThread signals that speech has ended, unless the current
 * activity is already finishing.
 */
package com.valdelio.service.offline;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.valdelio.util.SiteConst;

public class SpeechItHandler extends Handler {
    private ProgressDialog progress;

    public SpeechItHandler(ProgressDialog progress) {
        this.progress = progress;
    }

    @Override
    public void handleMessage(Message msg) {
        if (progress != null) {
            if (SiteConst.currentContext.isFinishing()) {
                return;
            }
            progress.dismiss();
        }
    }
}
