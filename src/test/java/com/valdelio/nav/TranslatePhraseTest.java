/*
 * Online, "good m" lists a dictionary phrase and the Translate row; row 1 sends the typed text as
 * phrase to transext/ and shows "buono m". The test then clicks the link at "Translate back" and
 * expects one hit on transback/ and the page to show "good m" again instead of "buono".
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import ad.lv.en.it.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

/** The "translate" row sends the typed phrase to transext/; its back link shows transback/'s answer. */
@RunWith(RobolectricTestRunner.class)
public class TranslatePhraseTest {

    @Test
    public void translateRowTranslatesThePhraseAndItsLinkTranslatesBack() {
        ListActivity list = AppDriver.launchInMode(false);
        AppDriver.type("good m");
        AppDriver.waitFor(() -> AppDriver.rows().equals(Arrays.asList("good morning", "Translate")));
        AppDriver.tapRow(1);
        TextView text = AppDriver.openStarted(list, DetailActivity.class).findViewById(R.id.fragment_textview);
        AppDriver.waitFor(() -> text.getText().toString().contains("Translate back"));
        assertEquals("good m", StubServer.lastForm("/transext/").get("phrase"));
        assertTrue(text.getText().toString().contains("buono m"));

        Spanned shown = (Spanned) text.getText();
        // indexOf gives the first character of the link text; getSpans over [link, link + 1]
        // returns the spans covering it, and the first one is clicked.
        int link = shown.toString().indexOf("Translate back");
        shown.getSpans(link, link + 1, ClickableSpan.class)[0].onClick(text);
        AppDriver.waitFor(() -> !text.getText().toString().contains("buono"));
        // Exactly one hit, so a single click sends a single request.
        assertEquals(1, StubServer.hits("/transback/"));
        assertTrue(text.getText().toString().contains("good m"));
    }
}
