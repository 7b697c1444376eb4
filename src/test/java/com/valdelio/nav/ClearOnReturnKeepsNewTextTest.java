/*
 * Checks that clearing the search field on return spares new text. Text from voice input, and from
 * the clipboard in mode "always", stays after the user comes back. A return with nothing new still
 * clears the field.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.valdelio.util.MyClipboardManager;
import com.valdelio.util.SiteSharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;

/** Clearing on return spares what voice input or the clipboard (mode "always") just put in. */
@RunWith(RobolectricTestRunner.class)
public class ClearOnReturnKeepsNewTextTest {

    @Test
    public void voiceAndCopiedTextStayOnlyAPlainReturnClears() {
        ListActivity list = AppDriver.launchInMode(true);
        // Both settings are set after the launch, so the start-up dialogs have already been
        // answered.
        SiteSharedStorage.setClearSearchStringWhenBack(true);
        MyClipboardManager.setClipboardBehaviuor(MyClipboardManager.CLIPBOARD_ALWAYS);

        // With the direction row first, row 2 is the first voice row; tapping it starts the
        // recognizer for a result.
        AppDriver.tapRow(2);
        IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        // The screen is left before the result comes, as it would be while the recognizer is in
        // front.
        AppDriver.leave();
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("hello"))));
        AppDriver.comeBack();
        assertEquals("hello", list.searchView.getQuery().toString());

        AppDriver.leave();
        ((ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "good"));
        AppDriver.comeBack();
        assertEquals("good", list.searchView.getQuery().toString());
        // Pasting also searched: "good" lists "good" and "goodbye".
        assertEquals(Arrays.asList("good", "goodbye"), AppDriver.rows());

        AppDriver.leave();
        // With no voice result and no new clipboard text, this return clears the field.
        AppDriver.comeBack();
        assertEquals("", list.searchView.getQuery().toString());
    }
}
