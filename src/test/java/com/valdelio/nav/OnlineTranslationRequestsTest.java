/*
 * Covers two request paths of online rows. A "zebra" result with a null uid is opened and must
 * post its uidExternal to transextbyuid/. Then "dog" is opened, and reopening the first row of the
 * history list must ask wordTranslationByword/ with word=dog.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import ad.lv.en.it.R;

import com.valdelio.model.helper.DictWordHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * The other online rows: one without uid is translated through transextbyuid/, one known only by its
 * direction (a history row) through wordTranslationByword/.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTranslationRequestsTest {

    @Test
    public void rowsWithoutUidOrWithOnlyTheirDirectionTakeTheirOwnRequests() {
        ListActivity list = AppDriver.launchInMode(false);
        AppDriver.type("zebra");
        AppDriver.waitFor(() -> AppDriver.rows().equals(Arrays.asList("zebra")));
        // The first result is kept so its uidExternal can be compared with the form field sent
        // later; its null uid is the case under test.
        DictWordHelper machine = list.searchResult.getWords().get(0);
        assertNull(machine.getUid());
        AppDriver.tapRow(0);
        TextView text = AppDriver.openStarted(list, DetailActivity.class).findViewById(R.id.fragment_textview);
        // Polls until the page contains "Translate back" before the request form is read.
        AppDriver.waitFor(() -> text.getText().toString().contains("Translate back"));
        assertEquals(machine.getUidExternal(), StubServer.lastForm("/transextbyuid/").get("uidExternal"));

        AppDriver.type("dog");
        AppDriver.waitFor(() -> AppDriver.rows().equals(Arrays.asList("dog")));
        AppDriver.tapRow(0);
        TextView dog = AppDriver.openStarted(list, DetailActivity.class).findViewById(R.id.fragment_textview);
        AppDriver.waitFor(() -> dog.getText().toString().contains("cane"));

        // Opens the history list through the main menu and takes the screen it started.
        shadowOf(list).clickMenuItem(R.id.history);
        CustomListActivityHistory history = AppDriver.openStarted(list, CustomListActivityHistory.class);
        ListView rows = history.findViewById(R.id.listview);
        // Clicks position 0, with id 0 and a view freshly built by the external adapter, as a tap
        // on the first history row would.
        rows.performItemClick(history.getExternalAdapter().getView(0, null, rows), 0, 0);
        TextView fromHistory = AppDriver.openStarted(history, DetailCustomActivityHistory.class)
                .findViewById(R.id.fragment_textview);
        AppDriver.waitFor(() -> fromHistory.getText().toString().contains("cane"));
        // Only the word is checked: this row is known by its word and direction, not by a uid.
        assertEquals("dog", StubServer.lastForm("/wordTranslationByword/").get("word"));
    }
}
