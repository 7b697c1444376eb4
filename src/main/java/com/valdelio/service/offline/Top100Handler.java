/*
 * Receives the completion message from Top100Thread and passes that thread's search result to the
 * word-list populator.
 */
package com.valdelio.service.offline;

import android.os.Handler;
import android.os.Message;

import com.valdelio.nav.helper.BackWordListPopulator;

public class Top100Handler extends Handler {
    private final BackWordListPopulator backWordListPopulator;
    private Top100Thread top100Thread;

    public Top100Handler(BackWordListPopulator backWordListPopulator) {
        this.backWordListPopulator = backWordListPopulator;
    }

    @Override
    public void handleMessage(Message msg) {
        backWordListPopulator.setSearchResults(top100Thread.getResult());
    }

    /**
     * Must be set before the thread posts its message, because handleMessage reads the result
     * through this field.
     */
    public void setTop100Thread(Top100Thread top100Thread) {
        this.top100Thread = top100Thread;
    }

}
