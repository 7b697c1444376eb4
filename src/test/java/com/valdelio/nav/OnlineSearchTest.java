package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import ad.lv.en.it.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * Job 7: online, typing lists the rows the server returns; a tapped row shows its translation from trans/.
 * Job 5 online: a word link in that translation opens the word from trans/, its "↵" link goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {

    @Test
    public void typingListsServerRowsATappedRowShowsItsTranslationAndItsWordLinkGoesThereAndBack() {
        ListActivity list = AppDriver.launchInMode(false);
        AppDriver.type("c");
        AppDriver.type("ca");
        AppDriver.type("cat");
        AppDriver.waitFor(() -> AppDriver.rows().equals(Arrays.asList("cat")));
        assertEquals("cat", StubServer.lastForm("/words/").get("phrase"));

        String uidExternal = list.searchResult.getWords().get(0).getUidExternal();
        AppDriver.tapRow(0);
        TextView text = AppDriver.openStarted(list, DetailActivity.class).findViewById(R.id.fragment_textview);
        AppDriver.waitFor(() -> text.getText().toString().contains("gatto"));
        assertEquals(uidExternal, StubServer.lastForm("/trans/").get("uid"));

        AppDriver.tapLink(text, "dog");
        AppDriver.waitFor(() -> text.getText().toString().contains("cane"));
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("↵ cat"));
        AppDriver.tapLink(text, "↵ cat");
        AppDriver.waitFor(() -> text.getText().toString().contains("gatto"));
        assertEquals(uidExternal, StubServer.lastForm("/trans/").get("uid"));
        assertTrue(!text.getText().toString().contains("↵"));
    }
}
