/*
 * Asks the view populator to draw its waiting placeholder when a message with no payload arrives,
 * as sent by StubMessageWriteWaiter.
 */
package com.valdelio.service.offline;

import android.os.Handler;
import android.os.Message;

import com.valdelio.nav.helper.ViewPopulatorInterface;

public class StubMessageWriteHandler extends Handler {
    final ViewPopulatorInterface viewPopulatorInterface;

    public StubMessageWriteHandler(ViewPopulatorInterface viewPopulatorInterface) {
        this.viewPopulatorInterface = viewPopulatorInterface;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj == null) {
            viewPopulatorInterface.writeWatingPlaceholder();
        }
    }
}
