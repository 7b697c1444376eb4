/*
 * Checks a word's note across several openings of cat. The first dialog is empty. The saved note
 * turns the icon active and shows next to the translation, and the next dialog shows it for
 * editing. The note position setting moves it above or below the translation, and saving empty
 * text clears it.
 */
package com.valdelio.nav;

import static com.valdelio.nav.ListScreen.icon;
import static com.valdelio.nav.ListScreen.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.lv.en.it.R;

import android.app.Activity;
import android.widget.EditText;

import com.valdelio.util.SiteSharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The note button writes, changes and clears the word's note, shown with its translation. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Test
    public void noteIsWrittenShownWhereTheSettingSaysChangedAndCleared() {
        AppDriver.launchInMode(true);
        DetailActivity cat = AppDriver.openWord("cat");
        assertEquals(R.drawable.noteunactive, icon(cat, R.id.noteButton));
        // The first note dialog is empty; the note is saved with its line break.
        assertEquals("", note(cat, "pet\nfurry"));

        cat = AppDriver.openWord("cat");
        assertEquals(R.drawable.noteactive, icon(cat, R.id.noteButton));
        String text = ListScreen.translation(cat);
        // At first the note comes after the translation.
        assertTrue(text, text.indexOf("gatto") < text.indexOf("pet\nfurry"));
        // The dialog shows the stored note before it is replaced with kitten.
        assertEquals("pet\nfurry", note(cat, "kitten"));

        boolean[] above = new boolean[2];
        for (int i = 0; i < 2; i++) {
            SiteSharedStorage.setNotePosition(i == 0);
            text = ListScreen.translation(AppDriver.openWord("cat"));
            above[i] = text.indexOf("kitten") < text.indexOf("gatto");
            // Each pass sets the position and checks that the note lies above the translation
            // exactly when the setting reads back as NOTE_POSITION_TOP.
            assertEquals(text, SiteSharedStorage.getNotePos() == SiteSharedStorage.NOTE_POSITION_TOP, above[i]);
        }
        // The two settings must give different layouts.
        assertNotEquals(above[0], above[1]);

        note(AppDriver.openWord("cat"), "");
        cat = AppDriver.openWord("cat");
        assertEquals(R.drawable.noteunactive, icon(cat, R.id.noteButton));
        // Saving empty text turns the icon inactive and drops the note from the text.
        assertFalse(ListScreen.translation(cat).contains("kitten"));
    }

    /** Opens the note dialog, writes the text, presses OK; returns the text the dialog showed. */
    private static String note(Activity screen, String text) {
        // Finishing the screen makes each openWord build a new one, so later checks read the
        // stored note.
        menu(screen, R.id.noteButton);
        EditText input = (EditText) shadowOf(AppDriver.dialog()).getView();
        String shown = input.getText().toString();
        input.setText(text);
        ListScreen.confirm();
        screen.finish();
        return shown;
    }
}
