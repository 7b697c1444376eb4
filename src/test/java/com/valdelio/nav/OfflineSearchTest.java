/*
 * Drives the offline search screen query by query and checks which rows appear, when the translate
 * row is added and which characters of a row are bold. The test starts on mobile data, where the
 * translate row stays hidden, then registers a connected Wi-Fi network and repeats queries.
 * boldInRow reads the bold spans from the adapter's view of a row, so highlighting is compared as
 * start-end pairs.
 */
package com.valdelio.nav;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import ad.lv.en.it.R;

/** Typing searches the downloaded dictionary. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSearchTest {

    @Test
    public void typingListsWordsPhrasesAndMatchesFromTheDictionary() {
        ListActivity a = AppDriver.launchInMode(true);
        // Rows shown for the starting query, kept so the last step can check that a query of one
        // space brings exactly this screen back.
        List<String> stubScreen = AppDriver.rows();
        // offline, the translate row is offered on Wi-Fi only (the default setting); the host is on mobile data
        AppDriver.type("ho");
        assertEquals(asList("house"), AppDriver.rows());
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi network in the shadow ConnectivityManager, so later queries
        // see Wi-Fi and may add the translate row.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String translate = a.getString(R.string.translateButtonTitle);

        AppDriver.type("house");
        // With Wi-Fi on, the whole word "house" still lists no translate row, while the partial
        // "ho" next does.
        assertEquals(asList("house"), AppDriver.rows());
        AppDriver.type("ho");
        assertEquals(asList("house", translate), AppDriver.rows());
        AppDriver.type("good ");
        // A trailing space lists the phrases that begin with "good", with the translate row last.
        assertEquals(asList("good morning", "good night", translate), AppDriver.rows());
        AppDriver.type("thank very");
        // The query words need not be adjacent: "thank very" matches "thank you very much".
        assertEquals(asList("thank you very much", translate), AppDriver.rows());
        // In "thank you very much", "thank" covers 0-5 and "very" covers 10-14 (v at 10 through y
        // at 13, end exclusive).
        assertEquals("[0-5, 10-14]", boldInRow(0));
        AppDriver.type(" mor");
        assertEquals(asList("good morning", translate), AppDriver.rows());
        // Only "mor" is bold, at 5-8 of "good morning"; the leading space of the query is not
        // highlighted.
        assertEquals("[5-8]", boldInRow(0));
        AppDriver.type("morn");
        // "morn" matches the second word of the phrase, not only its start.
        assertEquals(asList("good morning", translate), AppDriver.rows());

        // after the search key the list still follows typing
        a.searchView.setQuery("morn", true);
        // Lets the submitted query be handled before typing resumes.
        AppDriver.idle();
        AppDriver.type("ho");
        assertEquals(asList("house", translate), AppDriver.rows());
        AppDriver.type(" ");
        assertEquals(stubScreen, AppDriver.rows());
    }

    /**
     * Builds the row's view through the adapter, as the list would, and returns the start-end
     * offsets of its bold StyleSpans in getSpans order, e.g. "[5-8]". Spans of other styles are
     * skipped, and the activity comes from SiteConst.currentContext, so it must be the launched
     * search screen.
     */
    private static String boldInRow(int i) {
        ListActivity a = com.valdelio.util.SiteConst.currentContext;
        Spanned text = (Spanned) ((TextView) a.myAdapter.getView(i, null, a.listView)).getText();
        List<String> ranges = new ArrayList<String>();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) {
                ranges.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
            }
        }
        return ranges.toString();
    }
}
