/*
 * Checks that UtilDao.checkDictVersion offers the dictionary download only when the stored version
 * is below the config's version "1". After an offline launch, stored values "1" and "2" must bring
 * no dialog, and "0" must bring the download dialog.
 */
package com.valdelio.dao;

import static com.valdelio.nav.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilDaoTest {

    /** The config names version "1": only a stored version below it brings the download offer. */
    @Test
    public void checkDictVersionOffersTheDownloadOnlyForAnOlderStoredVersion() {
        launchInMode(true);
        // Waits until the first download's progress dialog has closed, so dialog() afterwards sees
        // only what checkDictVersion shows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the download's progress dialog
        for (String stored : new String[] {"1", "2"}) {
            // commit writes the value at once, so checkDictVersion reads the new stored version.
            SiteSharedStorage.getSharedStorage().edit().putString(SiteConst.get_DICT_VERSION(), stored).commit();
            UtilDao.checkDictVersion();
            idle();
            // The stored value is the assertion message, so a failure names the version that
            // showed a dialog.
            assertNull(stored, dialog());
        }
        SiteSharedStorage.getSharedStorage().edit().putString(SiteConst.get_DICT_VERSION(), "0").commit();
        UtilDao.checkDictVersion();
        idle();
        // Stored "0" is below "1", so the positive button reads "Download".
        assertEquals("Download", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
