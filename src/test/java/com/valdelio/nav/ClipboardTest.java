/*
 * Checks how the list screen handles text copied while the app is away. The first return with new
 * clip text asks whether copied text should be searched, and the negative button is labelled with
 * the clipboardAlways string. Choosing it searches the text at once, and later returns search new
 * clips without asking. Each return depends on the order leave, set the clip, come back.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ad.lv.en.it.R;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Text copied while away is asked about the first time, then searched per the answer. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    @Test
    public void firstCopyAsksThenAlwaysSearchesAtOnce() {
        ListActivity list = AppDriver.launchInMode(true);
        copyWhileAway("good");
        AlertDialog question = AppDriver.dialog();
        assertEquals("You copied \"good\". Should copied text be searched when you come back to the app?",
                shadowOf(question).getMessage().toString());
        assertEquals(list.getString(R.string.clipboardAlways), question.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // Answering with the always button fills the search field. Idle runs the queued
        // main-thread work before the query and the rows are read.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertEquals("good", list.searchView.getQuery().toString());
        // Searching "good" shows the exact word and the longer word that starts with it.
        assertEquals(Arrays.asList("good", "goodbye"), AppDriver.rows());

        copyWhileAway("cat");
        // The fourth return asks about clearing the field first; kept.
        AppDriver.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.leave();
        AppDriver.comeBack();
        // No dialog on this return: the stored answer is applied without asking again.
        assertNull(AppDriver.dialog());
        assertEquals("cat", list.searchView.getQuery().toString());
        // The search now holds only the new clip, "cat", with its single row.
        assertEquals(Arrays.asList("cat"), AppDriver.rows());
    }

    /**
     * The clip is set between leave and comeBack, so the app only meets it on its return. The
     * clip's label is left empty because only the text is checked.
     */
    private static void copyWhileAway(String text) {
        AppDriver.leave();
        ((ClipboardManager) SiteConst.currentContext.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
        AppDriver.comeBack();
    }
}
