/*
 * Fetches the "top100" word list from wordHoundService on a worker thread, keeps the result, and
 * then posts an empty message to Top100Handler, which reads it back through getResult.
 */
package com.valdelio.service.offline;

import android.os.Message;

import com.valdelio.service.helper.HoundSearchResult;
import com.valdelio.util.SiteConst;

public class Top100Thread implements Runnable {
    private HoundSearchResult result;
    private final Top100Handler top100Handler;

    public Top100Thread(Top100Handler top100Handler) {
        this.top100Handler = top100Handler;
    }

    public void run() {
        result = SiteConst.wordHoundService.getWords("top100");
        Message msg = Message.obtain();
        msg.obj = null;
        top100Handler.sendMessage(msg);
    }

    public HoundSearchResult getResult() {
        return result;
    }

}
