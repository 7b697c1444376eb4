/*
 * Opens "apple" offline and checks what each of two speech engines receives from the speak menu
 * item, the V icon link and the speaker link. engine() fires the shadow engine's init callback
 * with SUCCESS, and spoken() waits until the spoken list reaches the expected size before
 * comparing it in order. The second part destroys the search screen, after which one menu tap
 * rebuilds both speakers without speaking and a second tap speaks.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.lv.en.it.R;
import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.valdelio.util.SiteConst;
import com.valdelio.util.Speaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;

/** The translation menu's speak button and the speech links speak in their language. */
@RunWith(RobolectricTestRunner.class)
public class SpeakTest {

    @Test
    public void speakButtonAndLinksSpeakInTheirLanguage() throws Exception {
        ListActivity list = AppDriver.launchInMode(true);
        AppDriver.type("apple");
        AppDriver.tapRow(0);
        DetailActivity detail = AppDriver.openStarted(list, DetailActivity.class);
        ShadowTextToSpeech en = engine(SiteConst.speaker1);
        ShadowTextToSpeech it = engine(SiteConst.speaker2);
        // speaker1 must be English and speaker2 Italian, the pairing the later checks rely on.
        assertEquals(new Locale("en"), en.getCurrentLanguage());
        assertEquals(new Locale("it"), it.getCurrentLanguage());

        // The speak item shows a loading dialog at once; it must close once "apple" has been
        // spoken.
        shadowOf(detail).clickMenuItem(R.id.speechIt);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        spoken(en, "apple");
        AppDriver.waitFor(() -> !loading.isShowing());
        // The V icon link speaks the Italian translation on the second engine.
        tapLink(detail, "VVVVVVVV");
        spoken(it, "mela");
        tapLink(detail, "\uD83D\uDD0A");
        spoken(en, "apple", "an apple a day");

        // The search screen's onDestroy drops the speakers: the next tap sets them up, the one after speaks.
        ActivityController<?> c = ReflectionHelpers.getField(shadowOf(list), "controller");
        c.pause().stop().destroy();
        shadowOf(detail).clickMenuItem(R.id.speechIt);
        assertNotNull(SiteConst.speaker1);
        assertNotNull(SiteConst.speaker2);
        ShadowTextToSpeech newEn = engine(SiteConst.speaker1);
        // The rebuilt engine has spoken nothing: the first tap after the destroy only sets the
        // speakers up.
        assertTrue(newEn.getSpokenTextList().isEmpty());
        shadowOf(detail).clickMenuItem(R.id.speechIt);
        spoken(newEn, "apple");
    }

    /** The engine reports it is ready, as a device's does after binding. */
    private static ShadowTextToSpeech engine(Speaker speaker) {
        ShadowTextToSpeech tts = shadowOf(speaker.getTextToSpeech());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    private static void spoken(ShadowTextToSpeech tts, String... texts) {
        // Waits on the list size first, then compares the whole list, so both order and content
        // are checked.
        AppDriver.waitFor(() -> tts.getSpokenTextList().size() == texts.length);
        assertEquals(Arrays.asList(texts), tts.getSpokenTextList());
    }

    /**
     * Clicks the first ClickableSpan whose covered text equals text exactly, passing the page
     * view; if none matches, the AssertionError includes the shown text.
     */
    private static void tapLink(DetailActivity detail, String text) {
        TextView view = detail.findViewById(R.id.fragment_textview);
        Spanned shown = (Spanned) view.getText();
        for (ClickableSpan link : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
            if (shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString().equals(text)) {
                link.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + text + " in " + shown);
    }
}
