/*
 * Opens dog once and cat twice offline, then checks the top-100 screen, whose rows read "(en) word
 * - count", with cat at 2 above dog at 1. Tapping a row opens its translation, and the clean-all
 * menu item, once confirmed, empties the screen and the stored list, whose getTop100 then returns
 * null rather than an empty list.
 */
package com.valdelio.nav;

import static com.valdelio.nav.ListScreen.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ad.lv.en.it.R;

import android.app.Activity;

import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Main menu → top 100 lists the most opened words with their counts, opens one, deletes all. */
@RunWith(RobolectricTestRunner.class)
public class Top100Test {

    @Test
    public void listsMostOpenedWordsWithCountsOpensOneAndDeletesAll() {
        AppDriver.launchInMode(true);
        // Three visits: cat is counted twice, dog once.
        for (String word : Arrays.asList("dog", "cat", "cat")) {
            AppDriver.openWord(word).finish();
        }

        Activity list = ListScreen.open(R.id.top100, CustomListActivityTop100.class);
        assertEquals(Arrays.asList("(en) cat - 2", "(en) dog - 1"), ListScreen.rows(list));

        Activity detail = ListScreen.tap(list, "dog", DetailCustomActivityTop100.class);
        assertTrue(ListScreen.translation(detail).contains("cane"));

        // Clean-all only asks first; nothing is deleted until confirm.
        menu(list, R.id.cleanAllVisited);
        ListScreen.confirm();
        assertTrue(ListScreen.rows(list).isEmpty());
        assertNull(SiteConst.statDaoHelper.visitorDao.getTop100());
    }
}
