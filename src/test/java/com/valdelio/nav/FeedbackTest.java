/*
 * Sends feedback from the main menu in the mode launched with false, and waits until the stub
 * server has it and the stored feedback is cleared.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import ad.lv.en.it.R;
import com.valdelio.util.SiteSharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Main menu → feedback; the text reaches the server's feedback address. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sentTextReachesTheServer() {
        ListActivity a = AppDriver.launchInMode(false);
        shadowOf(a).clickMenuItem(R.id.feedbackFromMenu);
        AlertDialog dialog = AppDriver.dialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.performClick();
        // Clicking the field leaves it empty.
        assertEquals("", input.getText().toString());
        input.setText("Nice dictionary");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The send does not finish within the click, so the test polls until the server holds the
        // text.
        AppDriver.waitFor(() -> StubServer.feedback().contains("Nice dictionary"));
        // Then it polls until SiteSharedStorage no longer holds feedback, which means the send has
        // finished.
        AppDriver.waitFor(() -> SiteSharedStorage.getFeedback() == null);
        // The form posted to the feedback path carries lang EnIt.
        assertEquals("EnIt", StubServer.lastForm("/mobile/ios/feedback.htm").get("lang"));
    }
}
