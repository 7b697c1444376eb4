package com.valdelio.nav;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.valdelio.util.SiteConst;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Drives the app as a user does: launcher, dialogs, search field, rows. */
public final class AppDriver {

    private AppDriver() {
    }

    /** A fresh install with free space, launched; the UI language dialog answered. */
    public static ListActivity launch(boolean english) {
        StubServer.start();
        // 1 << 20 = 1048576 blocks in all, 1 << 19 = 524288 free and available, so downloads find
        // room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Robolectric.buildActivity(ListActivity.class).setup();
        idle();
        // Positive is English, negative the other language.
        dialog().getButton(english ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        return SiteConst.currentContext;
    }

    /** Answers the mode dialog; offline waits for the dictionary download to end. */
    public static ListActivity launchInMode(boolean offline) {
        launch(true);
        // Positive is offline: it starts the dictionary download.
        dialog().getButton(offline ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        if (offline) {
            waitFor(SiteConst::isWorkingDbIsReady);
        }
        idle();
        return SiteConst.currentContext;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads and the server work meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        // 20 s limit; the 20 ms sleeps let background threads and the server move on between
        // looper runs.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs what the last step posted before the caller checks.
        idle();
    }

    public static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is not an alert or was dismissed, so assertNull(dialog())
        // means no alert is showing.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** Types into the search field, as its query listener receives it. */
    public static void type(String text) {
        // submit false only changes the text; the app's text listener does the search as for
        // typing.
        SiteConst.currentContext.searchView.setQuery(text, false);
        idle();
    }

    public static List<String> rows() {
        List<String> rows = new ArrayList<String>();
        ListActivity a = SiteConst.currentContext;
        for (int i = 0; i < a.myAdapter.getCount(); i++) {
            // A fresh view per row (no convertView); the adapter's rows must be TextViews.
            rows.add(((TextView) a.myAdapter.getView(i, null, a.listView)).getText().toString());
        }
        return rows;
    }

    /** Taps row i of the result list. */
    public static void tapRow(int i) {
        ListActivity a = SiteConst.currentContext;
        // Position and id are both i.
        a.listView.performItemClick(a.myAdapter.getView(i, null, a.listView), i, i);
        idle();
    }

    /** The user leaves the search screen (another app or screen in front): pause and stop. */
    public static void leave() {
        // The controller is read from the shadow so the same activity instance is paused, not a
        // new one.
        ActivityController<?> c = ReflectionHelpers.getField(shadowOf(SiteConst.currentContext), "controller");
        c.pause().stop();
        idle();
    }

    /** The user comes back to the search screen: restart, start and resume. */
    public static ListActivity comeBack() {
        ActivityController<?> c = ReflectionHelpers.getField(shadowOf(SiteConst.currentContext), "controller");
        c.restart().start().resume();
        idle();
        return SiteConst.currentContext;
    }

    /** Opens the activity that the given one last started, as the system would. */
    public static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second call gets the next
        // one or null.
        T started = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return started;
    }

    /** Searches the word, taps its row (shown as the word, or with its visits) and waits for its translation. */
    public static DetailActivity openWord(String word) {
        type(word);
        List<String> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            // A row with visits reads "word - visits", hence the prefix match.
            if (rows.get(i).equals(word) || rows.get(i).startsWith(word + " - ")) {
                tapRow(i);
                DetailActivity shown = openStarted(SiteConst.currentContext, DetailActivity.class);
                // The translation is loaded in the background; its description appears last.
                waitFor(() -> SiteConst.getCurrentWord().getDesc() != null);
                return shown;
            }
        }
        throw new AssertionError(word + " not in " + rows);
    }

    /** Taps the link (clickable span) that covers exactly the given text. */
    public static void tapLink(TextView view, String text) {
        Spanned s = (Spanned) view.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            // Only a span covering exactly this text counts; a longer link holding it does not.
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) {
                span.onClick(view);
                idle();
                return;
            }
        }
        throw new AssertionError("no link on \"" + text + "\" in: " + s);
    }

    /** The file the stand-in server serves at a path, e.g. "dict/1/valdelio.zip": remove or replace it to change the answer. */
    public static Path servedFile(String path) throws IOException {
        Properties p = new Properties();
        // Relative to the directory the tests run from.
        try (Reader r = Files.newBufferedReader(Path.of("stubs/server/stub-server.properties"))) {
            p.load(r);
        }
        return Path.of(p.getProperty("dataDir"), "www", path);
    }
}
