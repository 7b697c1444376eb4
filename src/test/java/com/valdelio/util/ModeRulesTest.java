/*
 * In online mode, registers a data directory with no free space and opens the mode menu. It
 * expects a "Not enough free memory" message with the positive button hidden, and the negative
 * button must keep online mode. It then creates the two direction files one at a time as empty
 * files, resetting UtilDao's record after each. Finally it removes the dictionary through the
 * menu, expecting both files gone, no dialog and online mode kept.
 */
package com.valdelio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import ad.lv.en.it.R;
import com.valdelio.dao.UtilDao;
import com.valdelio.nav.AppDriver;
import com.valdelio.nav.ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * Online mode: without free space the mode dialog offers online only; a dictionary counts as
 * downloaded only when both its files are there, and removing it keeps the app online.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeRulesTest {

    @Test
    public void onlineOnlyWithoutSpaceAndRemovalNeedsBothFiles() throws Exception {
        ListActivity a = AppDriver.launchInMode(false);
        // 100 blocks in total, none free and none available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0);
        shadowOf(a).clickMenuItem(R.id.changeMode);
        AlertDialog mode = AppDriver.dialog();
        assertTrue(shadowOf(mode).getMessage().toString().startsWith("Not enough free memory"));
        assertEquals(View.GONE, mode.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        mode.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertTrue(SiteConst.isOnlineMode());

        File db1 = new File(UtilDao.getDbName("enit", 1));
        File db2 = new File(UtilDao.getDbName("enit", 2));
        assertTrue(db1.createNewFile());
        // Each reset comes right after a file is created, so the next getDownloadedDictionaries
        // looks at the files again; with only db1 present the list must be empty.
        UtilDao.resetInfoAboutLoadedDicts();
        assertTrue(UtilDao.getDownloadedDictionaries().isEmpty());
        assertTrue(db2.createNewFile());
        UtilDao.resetInfoAboutLoadedDicts();
        // With both files present, one dictionary counts, even though both files are empty.
        assertEquals(1, UtilDao.getDownloadedDictionaries().size());
        shadowOf(a).clickMenuItem(R.id.removeDictionary);
        AppDriver.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(db1.exists() || db2.exists());
        // A null dialog means the confirmation closed and nothing else opened after the removal.
        assertNull(AppDriver.dialog());
        assertTrue(SiteConst.isOnlineMode());
    }
}
