package com.valdelio.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.valdelio.nav.AppDriver;
import com.valdelio.nav.ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** The clipboard modes and the repeat check that searching copied text rests on. */
@RunWith(RobolectricTestRunner.class)
public class MyClipboardManagerTest {

    /**
     * The mode is read and set statically, so one manager serves all the checks.
     */
    private final MyClipboardManager manager = new MyClipboardManager();

    @Test
    public void eachModeAndNoTextTwice() {
        ListActivity list = AppDriver.launchInMode(true);
        // Text is typed first, so the rows show whether a later check searched.
        AppDriver.type("hel");

        // "On request" from the first question offers the text; yes searches it.
        check("good").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(MyClipboardManager.CLIPBOARD_BY_REQUEST, MyClipboardManager.getClipboardBehaviuor());
        AlertDialog offer = AppDriver.dialog();
        assertEquals("Search \"good\"?", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(Arrays.asList("good", "goodbye"), AppDriver.rows());

        // The same text in another case, blank text and more than 30 words are not offered.
        assertEquals(null, check("GOOD"));
        assertEquals(null, check("  "));
        // 31 words is one more than the 30 allowed.
        assertEquals(null, check(String.join(" ", Collections.nCopies(31, "cat"))));
        // No leaves the list as it is.
        check("cat").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertEquals(Arrays.asList("good", "goodbye"), AppDriver.rows());

        MyClipboardManager.setClipboardBehaviuor(MyClipboardManager.CLIPBOARD_NEVER);
        assertEquals(null, check("dog"));
        assertEquals(Arrays.asList("good", "goodbye"), AppDriver.rows());

        MyClipboardManager.setClipboardBehaviuor(MyClipboardManager.CLIPBOARD_ALWAYS);
        // Always searches without asking: no dialog opens, and the rows change.
        assertEquals(null, check("house"));
        assertEquals(Arrays.asList("house"), AppDriver.rows());

        // Always, on a search screen opened anew: searched once its search field exists.
        copy("bread");
        // The text is copied before the screen exists, and it is searched once the new screen is
        // set up.
        Robolectric.buildActivity(ListActivity.class).setup();
        AppDriver.idle();
        assertEquals(Arrays.asList("bread"), AppDriver.rows());
    }

    /** Copies the text, runs the check and returns the dialog it opened, if any. */
    private AlertDialog check(String text) {
        // Counting shown dialogs, not taking the latest one, tells a new dialog from one left open
        // before.
        int shown = ShadowDialog.getShownDialogs().size();
        copy(text);
        manager.checkClipboard(SiteConst.currentContext);
        AppDriver.idle();
        return ShadowDialog.getShownDialogs().size() == shown ? null : AppDriver.dialog();
    }

    private static void copy(String text) {
        ((ClipboardManager) SiteConst.currentContext.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
    }
}
