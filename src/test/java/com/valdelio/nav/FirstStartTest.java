/*
 * Builds ListActivity without launchInMode, so the first-start dialogs appear. The language dialog
 * offers English and Italiano and shows the prompt in both languages. Choosing Italiano recreates
 * the screen in that locale, and the next dialog, shown in Italian, is the mode choice.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import ad.lv.en.it.R;

import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A fresh install asks for the UI language, recreates in it, then asks for the mode. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void languageChoiceRecreatesInThatLocaleAndAsksForTheMode() {
        // The stub server must be running before the activity is built.
        StubServer.start();
        Robolectric.buildActivity(ListActivity.class).setup();
        // Idling the main looper lets the language dialog show.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog language = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("English", language.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Italiano", language.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // the prompt is read in both languages, the screen keeps its own
        assertEquals("Choose the language of the app / Scegli la lingua dell'app", shadowOf(language).getMessage().toString());
        // The screen's own string resource is still in English while the prompt shows both
        // languages.
        assertEquals("Choose the language of the app", SiteConst.currentContext.getString(R.string.configLanguageHelp));
        // The negative button is Italiano. Idling afterwards lets the recreation and the next
        // dialog run.
        language.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog mode = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new dialog is showing, not the language dialog.
        assertTrue(mode != language && mode.isShowing());
        // The new dialog's context uses the Italian locale.
        assertEquals("it", mode.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Either button may hold the online choice, so both texts are joined and searched in lower
        // case.
        String buttons = "" + mode.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + mode.getButton(AlertDialog.BUTTON_NEGATIVE).getText();
        assertTrue(buttons, buttons.toLowerCase().contains("online"));
    }
}
