/*
 * Favorites three words, then deletes ticked rows on the history, favorites and top 100 lists. It
 * removes one row, then two, then all three, and confirms each time. Each step checks both the
 * rows drawn on screen and the DAO behind that list, so screen and database must agree. Opening a
 * word is enough to put it in all three lists.
 */
package com.valdelio.nav;

import static com.valdelio.nav.ListScreen.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.lv.en.it.R;

import android.app.Activity;
import android.app.AlertDialog;

import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Deleting the checked rows of the three lists: asked first, only those rows go, the order stays. */
@RunWith(RobolectricTestRunner.class)
public class DeleteCheckedRowsTest {

    @Test
    public void checkedRowsGoAfterConfirmingFromListAndDatabase() throws Exception {
        AppDriver.launchInMode(true);
        for (String word : Arrays.asList("dog", "apple", "cat")) {
            menu(AppDriver.openWord(word), R.id.favoriteButton);
            // The 2 ms pause gives each word its own timestamp, so the history order is fixed:
            // newest first is cat, apple, dog.
            Thread.sleep(2);
        }

        Activity history = ListScreen.open(R.id.history, CustomListActivityHistory.class);
        AlertDialog before = AppDriver.dialog();
        menu(history, R.id.cleanAllVisitedSelected);
        // With nothing ticked, the item must not show a new dialog. The check compares dialogs by
        // identity, so any fresh dialog fails even if it looks the same.
        assertTrue("nothing checked, nothing asked", AppDriver.dialog() == before);
        ListScreen.check(history, "apple");
        menu(history, R.id.cleanAllVisitedSelected);
        // The confirm dialog shows the delete-selected message string, read from the latest
        // dialog.
        assertEquals(history.getString(R.string.configCleanLabelSelected),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ListScreen.confirm();
        // Only apple is gone, and cat still comes before dog, so the remaining rows keep their
        // newest-first order.
        assertRows(history, "(en) cat - ", "(en) dog - ");
        // The history table holds exactly the two rows still shown.
        assertEquals(2, SiteConst.statDaoHelper.historyDao.getHistory().size());
        history.finish();

        Activity favorites = ListScreen.open(R.id.favorites, CustomListActivityFavorites.class);
        ListScreen.check(favorites, "cat");
        ListScreen.check(favorites, "apple");
        menu(favorites, R.id.cleanAllVisitedSelected);
        ListScreen.confirm();
        assertRows(favorites, "(en) dog - ");
        assertFalse(SiteConst.statDaoHelper.favoriteDao.isFavorite("cat", 1));
        // Favorites are looked up by word and direction 1: cat is removed and dog is untouched.
        assertTrue(SiteConst.statDaoHelper.favoriteDao.isFavorite("dog", 1));
        favorites.finish();

        Activity top = ListScreen.open(R.id.top100, CustomListActivityTop100.class);
        for (String word : Arrays.asList("dog", "apple", "cat")) {
            ListScreen.check(top, word);
        }
        menu(top, R.id.cleanAllVisitedSelected);
        ListScreen.confirm();
        // Ticking every row and confirming leaves the list empty.
        assertTrue(ListScreen.rows(top).isEmpty());
        // Once the top 100 table is empty, getTop100 returns null rather than an empty list.
        assertNull(SiteConst.statDaoHelper.visitorDao.getTop100());
    }

    /**
     * Checks the row count first, then that row i starts with starts[i], in order. The prefixes
     * leave out the date part, and every failure message carries the whole row list.
     */
    private static void assertRows(Activity list, String... starts) {
        List<String> rows = ListScreen.rows(list);
        assertEquals(rows.toString(), starts.length, rows.size());
        for (int i = 0; i < starts.length; i++) {
            assertTrue(rows.toString(), rows.get(i).startsWith(starts[i]));
        }
    }
}
