/*
 * Tapping "   Italiano", row 3 of the start screen, flips the direction and starts speech
 * recognition with it-IT. A result of "acqua" is fed back and must become the query and its only
 * row. After the query is cleared, row 2 flips back and asks for en-US.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;

/** A microphone row switches the direction, asks the recognizer and searches what it heard. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {

    @Test
    public void italianRowListensInItalianAndSearchesTheItalianWord() {
        ListActivity list = AppDriver.launchInMode(true);
        // The row text carries three leading spaces, so it is matched exactly.
        assertEquals("   Italiano", AppDriver.rows().get(3));
        AppDriver.tapRow(3);
        assertEquals("Italiano ⇒ English", AppDriver.rows().get(0));
        IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("it-IT", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // The result arrives between leave and comeBack, and query and rows are checked only after
        // comeBack.
        AppDriver.leave();
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("acqua")));
        // The result is matched to the request by the intent the screen started.
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        AppDriver.comeBack();
        assertEquals("acqua", list.searchView.getQuery().toString());
        assertEquals(Arrays.asList("acqua"), AppDriver.rows());

        // The English row switches back.
        AppDriver.type("");
        // With an empty query the start rows return, and index 2 is the English row.
        AppDriver.tapRow(2);
        assertEquals("English ⇒ Italiano", AppDriver.rows().get(0));
        asked = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("en-US", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }
}
