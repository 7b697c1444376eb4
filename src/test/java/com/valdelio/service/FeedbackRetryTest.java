/*
 * Drives the feedback dialog from the menu in online mode. With the server up, a send leaves
 * nothing stored. With it stopped, two sends are stored joined by " ^^^^ ". Once the server is
 * back, a forced config read must deliver that joined text as a single feedback entry and clear
 * the stored value.
 */
package com.valdelio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.EditText;

import ad.lv.en.it.R;
import com.valdelio.nav.AppDriver;
import com.valdelio.nav.ListActivity;
import com.valdelio.util.SiteSharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/** Feedback that could not be sent is kept, piles up, and goes out with a later config request. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRetryTest {

    @Test
    public void unsentFeedbackIsKeptAndSentWithTheNextConfigRequest() {
        ListActivity a = AppDriver.launchInMode(false);
        // The first send runs while the server is up and types nothing, so only the hint is
        // present. Nothing may be left in storage afterwards.
        send(a, null);
        assertNull(SiteSharedStorage.getFeedback());

        StubServer.stop();
        send(a, "first");
        send(a, "second");
        // The sends run on AsyncTask's thread pool. Waiting for zero active threads makes sure
        // both failed tries have finished before the stored text is read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppDriver.waitFor(() -> pool.getActiveCount() == 0);
        assertEquals("first ^^^^ second", SiteSharedStorage.getFeedback());

        StubServer.start();
        SiteSharedStorage.HTTP_CONFIG_READER.resetTimeStart();
        SiteSharedStorage.HTTP_CONFIG_READER.readConfigFile();
        AppDriver.waitFor(() -> SiteSharedStorage.getFeedback() == null);
        // The server must have received one entry, the joined text, not two separate ones.
        assertEquals(Arrays.asList("first ^^^^ second"), StubServer.feedback());
    }

    /** Sends text through the feedback dialog; null leaves its hint unchanged. */
    private static void send(ListActivity a, String text) {
        shadowOf(a).clickMenuItem(R.id.feedbackFromMenu);
        AlertDialog dialog = AppDriver.dialog();
        // With null, the dialog's EditText is left as it was.
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }
}
