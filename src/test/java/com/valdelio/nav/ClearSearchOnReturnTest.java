package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the fourth resume the app asks once whether to clear the search field on return. */
@RunWith(RobolectricTestRunner.class)
public class ClearSearchOnReturnTest {

    @Test
    public void askedOnceAtTheFourthResumeThenApplied() {
        // Resumed twice so far: at the start and after the language choice.
        ListActivity list = AppDriver.launchInMode(true);
        AppDriver.type("hel");
        AppDriver.leave();
        AppDriver.comeBack();
        // Third resume: too early for the question.
        assertNull(AppDriver.dialog());

        AppDriver.leave();
        AppDriver.comeBack();
        AlertDialog ask = AppDriver.dialog();
        assertEquals("Clear the search field when you come back to the search screen?",
                shadowOf(ask).getMessage().toString());
        // The field keeps its text while the question is open.
        assertEquals("hel", list.searchView.getQuery().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        AppDriver.leave();
        AppDriver.comeBack();
        // Answered once, never asked again.
        assertNull(AppDriver.dialog());
        assertEquals("", list.searchView.getQuery().toString());
        // An emptied field brings back the control rows, direction row first.
        assertEquals("English ⇒ Italiano", AppDriver.rows().get(0));
    }
}
