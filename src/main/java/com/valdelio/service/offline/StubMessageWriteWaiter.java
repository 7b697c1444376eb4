/*
 * Waits half a second on a worker thread and then posts an empty message to
 * StubMessageWriteHandler so that a placeholder is drawn.
 */
package com.valdelio.service.offline;

import android.os.Message;

public class StubMessageWriteWaiter implements Runnable {
    final StubMessageWriteHandler stubMessageWriteHandler;

    public StubMessageWriteWaiter(StubMessageWriteHandler stubMessageWriteHandler) {
        this.stubMessageWriteHandler = stubMessageWriteHandler;
    }

    public void run() {
        try {
            synchronized (this) {
                // If the wait is interrupted, the catch skips the send and no placeholder is
                // written.
                wait(500);
                Message msg = Message.obtain();
                msg.obj = null;
                stubMessageWriteHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            //do nothing;
        }
    }
}
