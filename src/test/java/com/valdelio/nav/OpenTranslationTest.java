/*
 * Opens "house" from the offline dictionary and checks the page text, its two icon spans, the
 * small ad view and that the visit is recorded. The icons are ImageSpans laid over runs of eight
 * letters, so the plain text shows VVVVVVVV and CCCCCCCC where images are drawn. Afterwards the
 * query "top100" lists the word with its language tag.
 */
package com.valdelio.nav;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.lv.en.it.R;

/** A result row opens its translation from the downloaded database; the visit is counted. */
@RunWith(RobolectricTestRunner.class)
public class OpenTranslationTest {

    @Test
    public void tappedRowShowsItsTranslationWithIconsAndIsCounted() {
        AppDriver.launchInMode(true);
        DetailActivity detail = AppDriver.openWord("house");
        TextView text = detail.findViewById(R.id.fragment_textview);

        assertTrue(text.getText().toString(), text.getText().toString().startsWith("house\n\ncasa VVVVVVVV CCCCCCCC"));
        Spanned shown = (Spanned) text.getText();
        ImageSpan[] icons = shown.getSpans(0, shown.length(), ImageSpan.class);
        // Exactly two image spans; in getSpans order the first covers the V run and the second the
        // C run.
        assertEquals(2, icons.length);
        assertEquals("VVVVVVVV", shown.subSequence(shown.getSpanStart(icons[0]), shown.getSpanEnd(icons[0])).toString());
        assertEquals("CCCCCCCC", shown.subSequence(shown.getSpanStart(icons[1]), shown.getSpanEnd(icons[1])).toString());
        assertNotNull(detail.findViewById(R.id.adViewSmart));

        // Index 0 of the history is the word just opened.
        assertEquals("house", SiteConst.statDaoHelper.historyDao.getHistory().get(0).getWord());
        AppDriver.type("top100");
        // The row text is "(en) house": the language tag, then the visited word.
        assertEquals(asList("(en) house"), AppDriver.rows());
    }
}
