/*
 * Checks the offline download from launch to search under Robolectric. The first dialog's positive
 * button picks offline, the next dialog must offer "SD card", and the two direction files must
 * then land in the card's data folder and serve searches. The test then serves a rebuilt zip with
 * one changed word, lowers the stored dictionary version to "0" and starts the list screen again.
 * The download then has to run a second time, and the search must show the new spelling.
 * downloadWithPositiveButton presses the same button both times and blocks until the progress
 * dialog closes, so later assertions see finished files.
 */
package com.valdelio.service;

import static com.valdelio.nav.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.valdelio.dao.UtilDao;
import com.valdelio.nav.ListActivity;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Offline mode downloads the dictionary (here onto a card); a newer version is downloaded again. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDictionaryTest {

    @Test
    public void offlineDownloadsToTheCardAndANewerVersionReplacesIt() throws Exception {
        ListActivity a = launch(true);
        // The first external files directory is treated as the card. It is marked mounted,
        // removable and roomy before the mode is picked, since the very next dialog is expected to
        // offer it.
        File card = a.getExternalFilesDirs(null)[0];
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        // registerStats takes total, free and available blocks: 1048576 in all, 524288 of them
        // free and available.
        ShadowStatFs.registerStats(card, 1 << 20, 1 << 19, 1 << 19);

        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // offline
        idle();
        assertEquals("SD card", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        downloadWithPositiveButton();
        // Both directions, 1 and 2, must be present on the card, not just one.
        assertTrue(new File(card, "data/valdelio-enit1.sqlite").exists() && new File(card, "data/valdelio-enit2.sqlite").exists());
        assertEquals("English ⇒ Italiano", rows().get(0));
        type("ca");
        assertEquals(Arrays.asList("car", "cat"), rows().subList(0, 2));

        // the server's next version spells "cat" as "Cat"; the device holds an older one than the config names
        Path db = Files.createTempFile("enit1", ".sqlite");
        // Copying the installed direction-1 file to a temp file lets it be edited without touching
        // the installed copy.
        Files.copy(Path.of(UtilDao.getDbName("enit", 1)), db, StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase w = SQLiteDatabase.openDatabase(db.toString(), null, 0);
        // Only this row changes, so the later search tells the two versions apart by case alone:
        // "cat" before, "Cat" after.
        w.execSQL("UPDATE dict_word SET word = 'Cat' WHERE word = 'cat'");
        w.close();
        // Files.newOutputStream truncates the served zip and replaces it. The next download of
        // dict/1/valdelio.zip gets these entries, named like the files checked above.
        try (OutputStream out = Files.newOutputStream(servedFile("dict/1/valdelio.zip"));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("valdelio-enit1.sqlite"));
            zip.write(Files.readAllBytes(db));
            zip.putNextEntry(new ZipEntry("valdelio-enit2.sqlite"));
            // Direction 2 is served unchanged.
            zip.write(Files.readAllBytes(Path.of(UtilDao.getDbName("enit", 2))));
        }
        // "0" is below the "1" asserted after the second download, so the version check has
        // something to raise.
        SiteSharedStorage.getSharedStorage().edit().putString(SiteConst.get_DICT_VERSION(), "0").commit();

        // A new ListActivity runs the start-up path again; the test expects it to offer the
        // download once more.
        Robolectric.buildActivity(ListActivity.class).setup(); // a later start
        idle();
        downloadWithPositiveButton();
        // The stored version must move from "0" to "1" once the new files are in.
        assertEquals("1", SiteSharedStorage.getDictionaryVersion());
        type("ca");
        assertEquals(Arrays.asList("car", "Cat"), rows().subList(0, 2));
    }

    /** Presses the dialog's positive button and waits until the download's progress dialog closes. */
    private static void downloadWithPositiveButton() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The progress dialog is looked up only after idle() has run the click's work. waitFor
        // then polls isShowing until the background download closes it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitFor(() -> !progress.isShowing());
    }
}
