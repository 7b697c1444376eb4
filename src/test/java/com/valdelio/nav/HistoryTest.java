package com.valdelio.nav;

import static com.valdelio.nav.ListScreen.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.lv.en.it.R;

import android.app.Activity;

import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Job 10: main menu → history lists the opened words with their dates, opens one, deletes all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void listsOpenedWordsWithDatesNewestFirstOpensOneAndDeletesAll() throws Exception {
        AppDriver.launchInMode(true);
        for (String word : Arrays.asList("dog", "apple")) {
            AppDriver.openWord(word).finish();
            Thread.sleep(2);
        }

        Activity list = ListScreen.open(R.id.history, CustomListActivityHistory.class);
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
        assertNull(SiteConst.statDaoHelper.historyDao.getHistory());
    }
}
