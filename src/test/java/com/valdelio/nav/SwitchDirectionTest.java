/*
 * Launches offline, waits for the download's progress dialog to close, taps the first row to flip
 * the direction, then checks Italian prefix search and an Italian page. For "ca" the first four
 * rows must be exactly caffè, cane, casa, cattivo in that order, and the "cane" page must begin
 * with its English translation.
 */
package com.valdelio.nav;

import static com.valdelio.nav.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The direction row flips to Italian ⇒ English; search and translation follow. */
@RunWith(RobolectricTestRunner.class)
public class SwitchDirectionTest {

    @Test
    public void theDirectionRowFlipsSearchAndTranslation() {
        launchInMode(true);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the download's progress dialog
        tapRow(0);
        // The first row now names the new direction.
        assertEquals("Italiano ⇒ English", rows().get(0));

        type("ca");
        assertEquals(Arrays.asList("caffè", "cane", "casa", "cattivo"), rows().subList(0, 4));
        String text = ListScreen.translation(openWord("cane"));
        assertTrue(text, text.startsWith("cane\n\ndog"));
    }
}
