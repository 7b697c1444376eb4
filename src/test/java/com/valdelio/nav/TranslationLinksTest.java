/*
 * Offline, on the "house" page, the "big" word link opens that word with a "↵ house" back link at
 * the top and no "¤" in its text, and its speaker link speaks "a big house" on the first engine.
 * The back link restores the house page with no "↵", and the C icon link copies the translation
 * "casa" to the clipboard.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.lv.en.it.R;

/** The links of an offline translation (speech links: SpeakTest). */
@RunWith(RobolectricTestRunner.class)
public class TranslationLinksTest {

    @Test
    public void wordLinkGoesThereAndBackCopyLinkCopies() {
        ListActivity a = AppDriver.launchInMode(true);
        DetailActivity detail = AppDriver.openWord("house");
        TextView text = detail.findViewById(R.id.fragment_textview);

        AppDriver.tapLink(text, "big");
        String big = text.getText().toString();
        assertTrue(big, big.startsWith("↵ house\n\nbig\n\ngrande") && !big.contains("¤"));
        // the opened word's phrase is spoken by its own link
        AppDriver.tapLink(text, "🔊");
        // Polls the last spoken text rather than reading it once right after the tap.
        AppDriver.waitFor(() -> "a big house".equals(shadowOf(SiteConst.speaker1.getTextToSpeech()).getLastSpokenText()));
        AppDriver.tapLink(text, "↵ house");
        assertTrue(text.getText().toString().startsWith("house\n\ncasa"));
        assertTrue(!text.getText().toString().contains("↵"));

        AppDriver.tapLink(text, "CCCCCCCC");
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip holds the copied text.
        assertEquals("casa", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
