/*
 * Stars and notes cat in direction 1, switches to direction 2 through the "English ⇒ Italiano"
 * row, then stars and notes gatto. FavoriteDao must hold each mark only under its own word and
 * direction. Then, with direction 2 current, opening cat from the favorites list must show cat's
 * translation, its note and both active icons. Opening that row must not change the stored
 * direction.
 */
package com.valdelio.nav;

import static com.valdelio.nav.ListScreen.icon;
import static com.valdelio.nav.ListScreen.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.lv.en.it.R;

import android.app.Activity;
import android.widget.EditText;

import com.valdelio.dao.FavoriteDao;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Favorites and notes are kept per word and direction; a list row opens in its own direction. */
@RunWith(RobolectricTestRunner.class)
public class DirectionKeysTest {

    @Test
    public void favoriteAndNoteBelongToTheDirectionTheyWereSetIn() {
        AppDriver.launchInMode(true);
        starAndNote(AppDriver.openWord("cat"), "en note");
        // Clearing the search brings back the row that switches the direction.
        AppDriver.type("");
        AppDriver.tapRow(AppDriver.rows().indexOf("English ⇒ Italiano"));
        // Tapping that row stores direction 2.
        assertEquals(2, SiteSharedStorage.getLanguageDirection());
        starAndNote(AppDriver.openWord("gatto"), "it note");

        FavoriteDao dao = SiteConst.statDaoHelper.favoriteDao;
        assertTrue(dao.isFavorite("cat", 1) && dao.isFavorite("gatto", 2));
        assertFalse(dao.isFavorite("cat", 2) || dao.isFavorite("gatto", 1));
        assertTrue(dao.hasNote("cat", 1) && dao.hasNote("gatto", 2));
        assertFalse(dao.hasNote("cat", 2) || dao.hasNote("gatto", 1));
        // The note text is stored under direction 1, exactly as it was typed.
        assertEquals("en note", dao.readNote("cat", 1));

        Activity list = ListScreen.open(R.id.favorites, CustomListActivityFavorites.class);
        List<String> rows = ListScreen.rows(list);
        // Each row's language mark comes from that row's own direction, so cat shows (en) and
        // gatto shows (it) in the same list.
        assertTrue(rows.toString(), rows.get(0).startsWith("(en) cat - ") && rows.get(1).startsWith("(it) gatto - "));
        Activity detail = ListScreen.tap(list, "cat", DetailCustomActivityFavorite.class);
        String text = ListScreen.translation(detail);
        assertTrue(text, text.contains("gatto") && text.contains("en note"));
        assertEquals(R.drawable.staractive, icon(detail, R.id.favoriteButton));
        assertEquals(R.drawable.noteactive, icon(detail, R.id.noteButton));
        // Opening a direction 1 word from the list leaves the app's current direction at 2.
        assertEquals(2, SiteSharedStorage.getLanguageDirection());
    }

    /**
     * Stars the word, writes the note into the text field of the note dialog and confirms. It then
     * finishes the screen so the next openWord builds a fresh one.
     */
    private static void starAndNote(DetailActivity screen, String note) {
        menu(screen, R.id.favoriteButton);
        menu(screen, R.id.noteButton);
        ((EditText) shadowOf(AppDriver.dialog()).getView()).setText(note);
        ListScreen.confirm();
        screen.finish();
    }
}
