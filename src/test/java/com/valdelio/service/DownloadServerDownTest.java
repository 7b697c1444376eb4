/*
 * Launches the app and stops StubServer before offline mode is picked, then waits for the first
 * dialog that is not a progress dialog. That dialog's message must start with "Error", and its
 * negative button must close every shown dialog and leave the app in online mode.
 */
package com.valdelio.service;

import static com.valdelio.nav.AppDriver.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServerDownTest {

    /** With the server gone every try fails: after a few tries the progress dialog gives way to the error dialog. */
    @Test
    public void aDownloadThatKeepsFailingEndsInTheErrorDialog() {
        launch(true);
        // Stopping the server before the click makes every download try fail, not only the first.
        StubServer.stop();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // offline
        idle();
        // The wait skips the ProgressDialog shown while the tries go on and ends at the next
        // dialog of another kind.
        waitFor(() -> dialog() != null && !(dialog() instanceof ProgressDialog));

        AlertDialog error = dialog();
        assertTrue(((TextView) error.findViewById(android.R.id.message)).getText().toString().startsWith("Error"));
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // exit
        idle();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        assertTrue(SiteConst.isOnlineMode());
    }
}
