/*
 * Checks the two font size dialogs at 3 px per sp. The main menu's dialog resizes the list rows:
 * positive makes them bigger, negative smaller, and neutral closes the dialog. The translation
 * dialog opens an example screen whose text grows or shrinks by one pixel per tap. That dialog
 * stays open.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import ad.lv.en.it.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a phone's screen density (3 px per sp): list and translation font size from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class FontSizeTest {

    @Test
    public void plusAndMinusResizeTheListRowsAndTheExampleTranslation() {
        ListActivity a = AppDriver.launchInMode(true);
        AppDriver.type("a");
        // Searching "a" gives row 0, whose size is measured at the default setting.
        float plain = rowSize(a, 0);
        AppDriver.type("");

        shadowOf(a).clickMenuItem(R.id.fontSizeMain);
        AppDriver.idle();
        AlertDialog list = AppDriver.dialog();
        assertEquals("Font size", shadowOf(list).getTitle().toString());
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        float bigger = rowSize(a, 0);
        // Positive enlarges the rows; the message shows the sizes before and after.
        assertTrue(plain + " -> " + bigger, bigger > plain);
        list.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        // Negative shrinks the rows below the enlarged size.
        assertTrue(rowSize(a, 0) < bigger);
        list.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Neutral closes the dialog.
        assertFalse(list.isShowing());

        shadowOf(a).clickMenuItem(R.id.fontSize);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        AppDriver.idle();
        TextView text = detail.findViewById(R.id.fragment_textview);
        assertTrue(text.getText().toString().startsWith("Font size / Dimensione del testo"));
        AlertDialog translation = AppDriver.dialog();
        float size = text.getTextSize();
        translation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // getTextSize is in pixels, so each positive tap adds exactly 1 px here, not 1 sp.
        assertEquals(size + 1, text.getTextSize(), 0.01);
        translation.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        translation.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // One plus and two minus taps leave the size 1 px below where it started.
        assertEquals(size - 1, text.getTextSize(), 0.01);
        // The dialog stays open after its buttons are pressed.
        assertTrue(translation.isShowing());
    }

    /**
     * Builds row i again from the adapter with no recycled view, so the size reflects the current
     * setting even before the list redraws.
     */
    private static float rowSize(ListActivity a, int i) {
        return ((TextView) a.myAdapter.getView(i, null, a.listView)).getTextSize();
    }
}
