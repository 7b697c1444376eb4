/*
 * Checks the history list: opened words appear newest first with today's date, a row opens its
 * translation, up returns to the list, and delete all empties both the list and the table. It then
 * writes three older-style rows straight into the history table. They must still list and sort,
 * and tapping the word missing from the dictionary must open nothing.
 */
package com.valdelio.nav;

import static com.valdelio.nav.ListScreen.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.lv.en.it.R;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Main menu → history lists the opened words with their dates, opens one, deletes all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void listsOpenedWordsWithDatesNewestFirstOpensOneAndDeletesAll() throws Exception {
        AppDriver.launchInMode(true);
        for (String word : Arrays.asList("dog", "apple")) {
            AppDriver.openWord(word).finish();
            // The 2 ms pause gives dog and apple different timestamps, so the newest-first order
            // is apple, dog.
            Thread.sleep(2);
        }

        Activity list = ListScreen.open(R.id.history, CustomListActivityHistory.class);
        // The expected date uses the same medium format and locale as the rows.
        String today = DateFormat.getDateInstance(DateFormat.MEDIUM, SiteConst.CURRENT_LOCALE).format(new Date());
        List<String> rows = ListScreen.rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("(en) apple - " + today)
                && rows.get(1).startsWith("(en) dog - " + today));

        Activity detail = ListScreen.tap(list, "dog", DetailCustomActivityHistory.class);
        assertTrue(ListScreen.translation(detail).contains("cane"));
        menu(detail, android.R.id.home);
        assertEquals(CustomListActivityHistory.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        menu(list, R.id.cleanAllVisited);
        ListScreen.confirm();
        assertTrue(ListScreen.rows(list).isEmpty());
        // Once the table is empty, getHistory returns null rather than an empty list.
        assertNull(SiteConst.statDaoHelper.historyDao.getHistory());
        list.finish();

        // rows left by an older version: a 24-hour date, a date with a fraction, a word the dictionary lacks
        SQLiteDatabase db = ReflectionHelpers.getField(SiteConst.statDaoHelper, "myDataBase");
        db.execSQL("INSERT INTO dict_word_history VALUES ('dog', '1', '2020-01-02 12:30:00')");
        db.execSQL("INSERT INTO dict_word_history VALUES ('apple', '1', '1577836800000.5')");
        // zzz gets the current time, so it sorts first, above the two older rows.
        db.execSQL("INSERT INTO dict_word_history VALUES ('zzz', '1', '" + System.currentTimeMillis() + "')");
        list = ListScreen.open(R.id.history, CustomListActivityHistory.class);
        rows = ListScreen.rows(list);
        assertEquals(rows.toString(), 3, rows.size());
        // The 24-hour 12:30 time is shown as 12:30 PM. The fractional date still lists and sorts
        // last.
        assertTrue(rows.toString(), rows.get(1).startsWith("(en) dog - ") && rows.get(1).endsWith("12:30 PM")
                && rows.get(2).startsWith("(en) apple - "));
        ListView listView = list.findViewById(R.id.listview);
        listView.performItemClick(listView.getChildAt(0), 0, 0); // zzz
        // Tapping the zzz row starts no activity.
        assertNull(shadowOf(list).peekNextStartedActivity());
    }
}
