/*
 * Checks the star of the translation menu and the favorites list it fills. Each tap of the star
 * flips both the icon and the stored favorite. The list shows up navigation and its rows open the
 * favorites translation screen. Unstarring there keeps the row as drawn, up from each screen
 * starts its parent, and delete all empties the list and the table.
 */
package com.valdelio.nav;

import static com.valdelio.nav.ListScreen.icon;
import static com.valdelio.nav.ListScreen.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.lv.en.it.R;

import android.app.ActionBar;
import android.app.Activity;

import com.valdelio.dao.FavoriteDao;
import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The star of the translation menu, the favorites list, its translation screen and up. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void starTogglesTheListOpensAWordWhoseStarRedrawsItsRowAndUpGoesBack() {
        AppDriver.launchInMode(true);
        DetailActivity cat = AppDriver.openWord("cat");
        FavoriteDao favorites = SiteConst.statDaoHelper.favoriteDao;
        menu(cat, R.id.favoriteButton);
        assertEquals(R.drawable.staractive, icon(cat, R.id.favoriteButton));
        assertTrue(favorites.isFavorite("cat", 1));
        // A second tap unstars: the icon switches to the inactive drawable and the DAO no longer
        // holds cat.
        menu(cat, R.id.favoriteButton);
        assertEquals(R.drawable.starunactive, icon(cat, R.id.favoriteButton));
        assertFalse(favorites.isFavorite("cat", 1));
        // A third tap leaves cat starred again, next to apple.
        menu(cat, R.id.favoriteButton);
        menu(AppDriver.openWord("apple"), R.id.favoriteButton);

        Activity list = ListScreen.open(R.id.favorites, CustomListActivityFavorites.class);
        // The list has up navigation to the main screen.
        assertTrue((list.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        List<String> rows = ListScreen.rows(list);
        assertEquals(2, rows.size());
        // The list starts sorted by word, so apple comes before cat even though cat was starred
        // first.
        assertTrue(rows.toString(), rows.get(0).startsWith("(en) apple - ") && rows.get(1).startsWith("(en) cat - "));

        Activity detail = ListScreen.tap(list, "cat", DetailCustomActivityFavorite.class);
        assertTrue(ListScreen.translation(detail).contains("gatto"));
        assertEquals(R.drawable.staractive, icon(detail, R.id.favoriteButton));
        menu(detail, R.id.favoriteButton);
        // Unstarring from the list's own translation screen removes the stored favorite.
        assertFalse(favorites.isFavorite("cat", 1));
        // the row is redrawn from its own list entry: still the word with its date
        assertEquals(rows, ListScreen.rows(list));

        menu(detail, android.R.id.home);
        assertTrue(detail.isFinishing());
        assertEquals(CustomListActivityFavorites.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        menu(list, R.id.cleanAllVisited);
        ListScreen.confirm();
        assertTrue(ListScreen.rows(list).isEmpty());
        // Once the table is empty, getFavorites returns null rather than an empty list.
        assertNull(favorites.getFavorites());
        menu(list, android.R.id.home);
        // Up from the list starts the main ListActivity.
        assertEquals(ListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
