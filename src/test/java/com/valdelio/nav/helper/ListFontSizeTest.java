/*
 * Runs at xxhdpi, where a text size in sp becomes three times as many pixels. Row positions are
 * found by their text, and the voice row is taken as the one directly above Menu. After the list
 * size is set to 20, the direction row must measure 60 px while Menu and voice keep the sizes
 * measured before. Both setters add the given step and return the new size, and a step of 0 resets
 * it to 0.
 */
package com.valdelio.nav.helper;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ad.lv.en.it.R;
import com.valdelio.nav.AppDriver;
import com.valdelio.nav.ListActivity;
import com.valdelio.util.SiteSharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stored font sizes step by the given amount and 0 resets them; the list size reaches word rows only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class ListFontSizeTest {

    @Test
    public void sizesStepAndResetAndTheListSizeSkipsControlRows() {
        ListActivity a = AppDriver.launchInMode(false);
        ListView list = a.findViewById(R.id.listview);
        int direction = AppDriver.rows().indexOf("English ⇒ Italiano");
        int menu = AppDriver.rows().indexOf("Menu");
        // The voice row is taken as the row directly above Menu.
        int voice = menu - 1;
        // Sizes before any change, so the control rows can be shown to ignore the new list size.
        float menuSize = size(list, menu);
        float voiceSize = size(list, voice);

        SiteSharedStorage.setListFontSize(15);
        // 15 plus a step of 5 gives 20, and the setter returns that sum.
        assertEquals(20, SiteSharedStorage.setListFontSize(5));
        // 20 sp at xxhdpi's factor of 3 gives 60 px; the 0.01 delta allows for float rounding.
        assertEquals(60, size(list, direction), 0.01);
        assertEquals(menuSize, size(list, menu), 0.01);
        assertEquals(voiceSize, size(list, voice), 0.01);
        // From 20 a step of 0 does not keep 20: it resets to 0, and getListFontSize reads back 0.
        assertEquals(0, SiteSharedStorage.setListFontSize(0));
        assertEquals(0, SiteSharedStorage.getListFontSize());

        SiteSharedStorage.setDetailsFontSize(40);
        // 40 stepped by -1 gives 39, so negative steps shrink the size.
        assertEquals(39, SiteSharedStorage.setDetailsFontSize(-1));
        assertEquals(0, SiteSharedStorage.setDetailsFontSize(0));
        assertEquals(0, SiteSharedStorage.getDetailsFontSize());
    }

    /**
     * Builds a fresh view for position i through the adapter and returns its text size in pixels,
     * so each call measures the size in force at that moment without scrolling the list.
     */
    private static float size(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(i, null, list)).getTextSize();
    }
}
