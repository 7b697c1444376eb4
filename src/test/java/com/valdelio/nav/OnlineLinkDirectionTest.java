/*
 * Launches online, opens "cat" so it is recorded, then flips the direction and reopens "cat" from
 * the history list. Tapping that page's "dog" link must load "cane" and post app=enit to trans/,
 * so the request follows the page's own direction rather than the Italian one now selected.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import ad.lv.en.it.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

/** Online, on a page of the other direction (from history): a word link is asked for in the page's direction. */
@RunWith(RobolectricTestRunner.class)
public class OnlineLinkDirectionTest {

    @Test
    public void aWordLinkOfAnEnglishPageOpensTheEnglishWordWhileTheDirectionIsItalian() {
        ListActivity list = AppDriver.launchInMode(false);
        AppDriver.type("cat");
        // Server answers arrive asynchronously, so the rows are polled until they match instead of
        // being read at once.
        AppDriver.waitFor(() -> AppDriver.rows().equals(Arrays.asList("cat")));
        AppDriver.tapRow(0);
        TextView first = AppDriver.openStarted(list, DetailActivity.class).findViewById(R.id.fragment_textview);
        AppDriver.waitFor(() -> first.getText().toString().contains("gatto"));

        // An empty query brings back the control rows, whose first row flips the direction.
        AppDriver.type("");
        AppDriver.tapRow(0);
        assertEquals("Italiano ⇒ English", AppDriver.rows().get(0));
        Activity history = ListScreen.open(R.id.history, CustomListActivityHistory.class);
        TextView text = ListScreen.tap(history, "cat", DetailCustomActivityHistory.class).findViewById(R.id.fragment_textview);
        AppDriver.waitFor(() -> text.getText().toString().contains("gatto"));

        AppDriver.tapLink(text, "dog");
        AppDriver.waitFor(() -> text.getText().toString().contains("cane"));
        // app is read from the newest trans/ form, the one the "dog" link sent.
        assertEquals("enit", StubServer.lastForm("/trans/").get("app"));
    }
}
