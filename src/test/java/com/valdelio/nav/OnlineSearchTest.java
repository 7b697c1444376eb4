package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import ad.lv.en.it.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * Online, typing lists the rows the server returns; a tapped row shows its translation from trans/.
 * A word link in that translation opens the word from trans/, its "↵" link goes back.
 * With no network, a search left unanswered ends in the no-internet alert.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {

    @Test
    public void typingListsServerRowsATappedRowShowsItsTranslationAndItsWordLinkGoesThereAndBack() {
        ListActivity list = AppDriver.launchInMode(false);
        // Three keystrokes in a row; the rows must settle on the last query's answer.
        AppDriver.type("c");
        AppDriver.type("ca");
        AppDriver.type("cat");
        AppDriver.waitFor(() -> AppDriver.rows().equals(Arrays.asList("cat")));
        assertEquals("cat", StubServer.lastForm("/words/").get("phrase"));

        // Read before the tap; the translation is asked for with this value as "uid".
        String uidExternal = list.searchResult.getWords().get(0).getUidExternal();
        AppDriver.tapRow(0);
        TextView text = AppDriver.openStarted(list, DetailActivity.class).findViewById(R.id.fragment_textview);
        AppDriver.waitFor(() -> text.getText().toString().contains("gatto"));
        assertEquals(uidExternal, StubServer.lastForm("/trans/").get("uid"));

        AppDriver.tapLink(text, "dog");
        AppDriver.waitFor(() -> text.getText().toString().contains("cane"));
        // The linked word's page starts with a back link to the page it came from.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("↵ cat"));
        AppDriver.tapLink(text, "↵ cat");
        AppDriver.waitFor(() -> text.getText().toString().contains("gatto"));
        // Going back asks for the first word again by the same uid, and no back link is left.
        assertEquals(uidExternal, StubServer.lastForm("/trans/").get("uid"));
        assertTrue(!text.getText().toString().contains("↵"));

        // with no network a search that gets no answer ends, after maxWaiting, in the no-internet alert
        StubServer.stop();
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The type name is set as well as the state, so each network looks like a device's Wi-Fi.
        for (NetworkInfo network : cm.getAllNetworkInfo()) { // a device's wifi, turned off
            ReflectionHelpers.setField(network, "mTypeName", "WIFI");
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        AppDriver.type("dog");
        // The alert comes only after waiting, so it is polled for rather than checked at once.
        AppDriver.waitFor(() -> AppDriver.dialog() != null);
        assertEquals(list.getString(R.string.noInternet), shadowOf(AppDriver.dialog()).getMessage().toString());
    }
}
