/*
 * Records a visit of the Italian word "buono", then opens it from the top-100 list, so the page is
 * shown by DetailCustomActivityTop100 rather than DetailActivity and reads Italian to English. Its
 * C icon copies "good", its "cattivo" link opens that word under a "↵ buono" back link without
 * changing direction 1, and the favourite menu item stores "cattivo" under the value 2 that
 * isFavorite is asked with.
 */
package com.valdelio.nav.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelio.nav.AppDriver;
import com.valdelio.nav.CustomListActivityTop100;
import com.valdelio.nav.DetailCustomActivityTop100;
import com.valdelio.nav.ListActivity;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.lv.en.it.R;

/** The links of a translation opened from a list (no DetailActivity), of the other direction. */
@RunWith(RobolectricTestRunner.class)
public class ClickHelperForFragmentsTest {

    @Test
    public void linksOfAListTranslationWorkInItsOwnDirection() {
        ListActivity a = AppDriver.launchInMode(true);
        // The first tap flips the direction before "buono" is looked up and its visit added.
        AppDriver.tapRow(0);
        // a visit of an Italian word from an earlier session
        SiteConst.statDaoHelper.addWord(SiteConst.wordHoundService.getWords("buono").getWords().get(0));
        // The second tap flips back; direction 1 is the value the link checks below expect to stay
        // unchanged.
        AppDriver.tapRow(0);
        assertEquals(1, SiteSharedStorage.getLanguageDirection());

        shadowOf(a).clickMenuItem(R.id.top100);
        CustomListActivityTop100 top = AppDriver.openStarted(a, CustomListActivityTop100.class);
        ListView list = top.findViewById(R.id.listview);
        // Clicks position 0, the "buono" visit, with a view freshly built by the adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DetailCustomActivityTop100 detail = AppDriver.openStarted(top, DetailCustomActivityTop100.class);
        TextView text = detail.findViewById(R.id.fragment_textview);
        // Polls until the page shows "buono" followed by its English translation.
        AppDriver.waitFor(() -> text.getText().toString().startsWith("buono\n\ngood"));

        AppDriver.tapLink(text, "CCCCCCCC");
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the translation "good", not the headword.
        assertEquals("good", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppDriver.tapLink(text, "cattivo");
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("↵ buono\n\ncattivo\n\nbad"));
        // Following a link of the Italian page leaves the app's direction at 1.
        assertEquals(1, SiteSharedStorage.getLanguageDirection());
        shadowOf(detail).clickMenuItem(R.id.favoriteButton);
        // The favourite is stored for the opened word, "cattivo", not for the page it was reached
        // from.
        assertTrue(SiteConst.statDaoHelper.favoriteDao.isFavorite("cattivo", 2));
    }
}
