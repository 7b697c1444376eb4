/*
 * Runs the three dialogs of the main menu: change mode, select dictionary and remove dictionary.
 * The stub server's count of /words/ requests shows when typing goes to the server. After removing
 * the dictionary, both direction files are gone and the app asks again how to work.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import ad.lv.en.it.R;
import com.valdelio.dao.UtilDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import stubserver.StubServer;

/** Change mode, select dictionary and remove dictionary from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ModeAndDictionariesTest {

    @Test
    public void eachDialogDoesWhatItSays() {
        ListActivity a = AppDriver.launchInMode(true);

        shadowOf(a).clickMenuItem(R.id.changeMode);
        // The negative answer makes typing query the server, counted once for "ca".
        AppDriver.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        AppDriver.type("ca");
        AppDriver.waitFor(() -> AppDriver.rows().contains("cat"));
        assertEquals(1, StubServer.hits("/words/"));

        AppDriver.type("");
        shadowOf(a).clickMenuItem(R.id.changeMode);
        // The positive answer together with select dictionary makes "ca" list car and cat with no
        // new server request.
        AppDriver.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        shadowOf(a).clickMenuItem(R.id.selectDictionary);
        AppDriver.type("ca");
        assertEquals(Arrays.asList("car", "cat"), AppDriver.rows());
        assertEquals(1, StubServer.hits("/words/"));

        AppDriver.type("");
        shadowOf(a).clickMenuItem(R.id.removeDictionary);
        AlertDialog confirm = AppDriver.dialog();
        // The confirm title names the dictionary.
        assertEquals("Remove the dictionary: English - Italiano", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Both direction files of enit are deleted.
        assertFalse(new File(UtilDao.getDbName("enit", 1)).exists() || new File(UtilDao.getDbName("enit", 2)).exists());
        AlertDialog mode = AppDriver.dialog();
        // Without a dictionary, the dialog that offers the download comes back.
        assertTrue(shadowOf(mode).getMessage().toString().startsWith("Offline: download the dictionary"));
        mode.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        AppDriver.type("ca");
        AppDriver.waitFor(() -> AppDriver.rows().contains("cat"));
        // Choosing negative again makes typing query the server, so the count rises to 2.
        assertEquals(2, StubServer.hits("/words/"));
    }
}
