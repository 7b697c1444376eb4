package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ad.lv.en.it.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.util.SiteConst;

import java.util.ArrayList;
import java.util.List;

/** Drives the favorites, history and top 100 screens and the translation menu as a user does. */
final class ListScreen {

    private ListScreen() {
    }

    /** Picks a menu item of the screen (options menu or action bar). */
    static void menu(Activity screen, int itemId) {
        shadowOf(screen).clickMenuItem(itemId);
        // Runs the looper so the work the click posted is done before the caller checks anything.
        AppDriver.idle();
    }

    /** Opens one of the main menu's lists. */
    static <T extends Activity> T open(int mainMenuItem, Class<T> type) {
        // The main screen is the one SiteConst.currentContext holds.
        ListActivity main = SiteConst.currentContext;
        menu(main, mainMenuItem);
        return started(main, type);
    }

    /** Checks that the screen started that activity, and opens it. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // Peeking leaves the intent queued, so AppDriver.openStarted can still read it.
        assertEquals(type.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        return AppDriver.openStarted(from, type);
    }

    /** The rows as drawn on screen. */
    static List<String> rows(Activity list) {
        // Runs the looper first so that the list has been redrawn.
        AppDriver.idle();
        ListView listView = list.findViewById(R.id.listview);
        List<String> rows = new ArrayList<String>();
        // Only rows drawn as child views are read, so a row scrolled off screen is missing. Each
        // text is trimmed.
        for (int i = 0; i < listView.getChildCount(); i++) {
            rows.add(((TextView) listView.getChildAt(i).findViewById(R.id.textView1)).getText().toString().trim());
        }
        return rows;
    }

    /** Ticks the check box of the word's row. */
    static void check(Activity list, String word) {
        // The row must be drawn; otherwise row() throws an AssertionError.
        row(list, word).findViewById(R.id.checkBox1).performClick();
    }

    /** Taps the word's row and waits for the translation screen it opens. */
    static <T extends Activity> T tap(Activity list, String word, Class<T> type) {
        ListView listView = list.findViewById(R.id.listview);
        View row = row(list, word);
        int position = listView.getPositionForView(row);
        // The translation loads in the background. The wait ends when the current word is a new
        // object and its description is set.
        DictWordHelper before = SiteConst.getCurrentWord();
        listView.performItemClick(row, position, position);
        T shown = started(list, type);
        AppDriver.waitFor(() -> SiteConst.getCurrentWord() != before && SiteConst.getCurrentWord().getDesc() != null);
        return shown;
    }

    /** Answers the open confirm dialog. */
    static void confirm() {
        // Presses the positive button of the latest dialog, then lets its work run.
        AppDriver.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /** The resource the menu item's icon was drawn from. */
    static int icon(Activity screen, int itemId) {
        // The icon's drawable records the resource it was made from.
        return shadowOf(shadowOf(screen).getOptionsMenu().findItem(itemId).getIcon()).getCreatedFromResId();
    }

    static String translation(Activity screen) {
        return ((TextView) screen.findViewById(R.id.fragment_textview)).getText().toString();
    }

    private static View row(Activity list, String word) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // Matching ") word - " keeps "cat" from matching a longer word or a date. The first
            // row that matches wins.
            if (rows.get(i).contains(") " + word + " - ")) {
                return ((ListView) list.findViewById(R.id.listview)).getChildAt(i);
            }
        }
        throw new AssertionError(word + " not in " + rows);
    }
}
