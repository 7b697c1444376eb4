/*
 * Checks that help opened from the main menu and from the history list loads the page of the
 * current direction. It also checks that both page files exist among the assets. With no permanent
 * menu key, tapping the "Menu" row shows the action bar's overflow popup.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.PopupWindow;

import ad.lv.en.it.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowViewConfiguration;

/** Help of the current direction from the main menu and the lists; the "Menu" row opens the menu. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpFollowsTheDirectionAndTheMenuRowOpensTheMenu() throws Exception {
        ListActivity a = AppDriver.launchInMode(false);
        // Direction 1 loads en.htm.
        assertEquals("file:///android_asset/data/help/enit/en.htm", helpFrom(a, R.id.help));

        AppDriver.tapRow(AppDriver.rows().indexOf("English ⇒ Italiano"));
        // After switching direction through the row, help loads it.htm.
        assertEquals("file:///android_asset/data/help/enit/it.htm", helpFrom(a, R.id.help));
        shadowOf(a).clickMenuItem(R.id.history);
        Activity history = Robolectric.buildActivity(CustomListActivityHistory.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The history list shows the same direction's help.
        assertEquals("file:///android_asset/data/help/enit/it.htm", helpFrom(history, R.id.help));
        // AssetManager.open throws IOException for a missing file, so these two calls prove both
        // pages exist.
        a.getAssets().open("data/help/enit/it.htm").close();
        a.getAssets().open("data/help/enit/en.htm").close();

        // a phone without a menu key shows the menu as the action bar's overflow list
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        // The "Menu" row is found by its text among the list rows.
        AppDriver.tapRow(AppDriver.rows().indexOf("Menu"));
        PopupWindow menu = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
    }

    /**
     * Picks the item, builds the started help activity from its intent and returns the URL its
     * WebView last loaded.
     */
    private static String helpFrom(Activity screen, int item) {
        shadowOf(screen).clickMenuItem(item);
        WebViewActHelp help = Robolectric.buildActivity(WebViewActHelp.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        return shadowOf((WebView) help.findViewById(R.id.help)).getLastLoadedUrl();
    }
}
