/*
 * Deletes the served zip of dictionary 1 before offline mode is picked, so the download request
 * meets a missing file. The first dialog to appear must show an error. The server must have seen
 * exactly one request for the zip. Leaving through the negative button must close all dialogs,
 * keep online mode and keep the list's first row.
 */
package com.valdelio.service;

import static com.valdelio.nav.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    /** A 404 is not retried: the progress dialog gives way to the error dialog, whose exit leaves the app online. */
    @Test
    public void aDictionaryMissingOnTheServerEndsInTheErrorDialog() throws Exception {
        launch(true);
        Files.delete(servedFile("dict/1/valdelio.zip"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // offline
        idle();
        waitFor(() -> dialog() != null);

        AlertDialog error = dialog();
        assertTrue(((TextView) error.findViewById(android.R.id.message)).getText().toString().startsWith("Error"));
        // Exactly one hit, unlike DownloadServerDownTest, where a stopped server leads to several
        // tries before the error dialog.
        assertEquals(1, StubServer.hits("/dict/1/valdelio.zip"));
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // exit
        idle();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        assertTrue(SiteConst.isOnlineMode());
        // The list must still show its first row after the failed download and the exit.
        assertEquals("English ⇒ Italiano", rows().get(0));
    }
}
