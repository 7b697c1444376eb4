/*
 * Turns a message from DetailActivityWaiter into a populateView call on the main-thread view
 * populator.
 */
package com.valdelio.service.offline;

import android.os.Handler;
import android.os.Message;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.helper.ViewPopulatorInterface;

public class DetailActivityHandler extends Handler {
    private final DictWordHelper helper;
    final ViewPopulatorInterface viewPopulatorInterface;

    public DetailActivityHandler(DictWordHelper helper, ViewPopulatorInterface viewPopulatorInterface) {
        this.helper = helper;
        this.viewPopulatorInterface = viewPopulatorInterface;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only messages with no payload trigger population. DetailActivityWaiter always sends a
        // null obj, so its signal always passes.
        if (msg.obj == null) {
            viewPopulatorInterface.populateView();
        }
    }
}
