package com.valdelio.nav;

import static com.valdelio.nav.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ad.lv.en.it.R;

/** Job 6: the direction row flips to Italian ⇒ English; search and translation follow. */
@RunWith(RobolectricTestRunner.class)
public class SwitchDirectionTest {

    @Test
    public void theDirectionRowFlipsSearchAndTranslation() {
        ListActivity list = launchInMode(true);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the download's progress dialog
        tapRow(0);
        assertEquals("Italiano ⇒ English", rows().get(0));

        type("ca");
        assertEquals(Arrays.asList("caffè", "cane", "casa", "cattivo"), rows().subList(0, 4));
        tapRow(1);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView text = detail.findViewById(R.id.fragment_textview);
        waitFor(() -> text.getText().toString().startsWith("cane\n\ndog"));
    }
}
