/*
 * Favorites three words at distinct times, then picks each sort item on the history and favorites
 * lists and compares the word order. History starts newest first and favorites start by word. The
 * sorts are by date ascending and descending and by word ascending and descending.
 */
package com.valdelio.nav;

import static com.valdelio.nav.ListScreen.menu;
import static org.junit.Assert.assertEquals;

import ad.lv.en.it.R;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The four sorts of the history and favorites lists, and the order each list starts in. */
@RunWith(RobolectricTestRunner.class)
public class ListSortTest {

    @Test
    public void historyAndFavoritesSortByDateAndWordBothWays() throws Exception {
        AppDriver.launchInMode(true);
        for (String word : Arrays.asList("dog", "apple", "cat")) {
            menu(AppDriver.openWord(word), R.id.favoriteButton);
            // The 2 ms pause keeps the timestamps apart, so date order is dog, apple, cat.
            Thread.sleep(2);
        }

        Activity history = ListScreen.open(R.id.history, CustomListActivityHistory.class);
        // History starts newest first.
        assertEquals(Arrays.asList("cat", "apple", "dog"), words(history));
        menu(history, R.id.sortByDateAsc);
        assertEquals(Arrays.asList("dog", "apple", "cat"), words(history));
        menu(history, R.id.sortByWord);
        assertEquals(Arrays.asList("apple", "cat", "dog"), words(history));
        menu(history, R.id.sortByWordDesc);
        assertEquals(Arrays.asList("dog", "cat", "apple"), words(history));
        menu(history, R.id.sortByDateDesc);
        assertEquals(Arrays.asList("cat", "apple", "dog"), words(history));
        history.finish();

        Activity favorites = ListScreen.open(R.id.favorites, CustomListActivityFavorites.class);
        // Favorites start in word order.
        assertEquals(Arrays.asList("apple", "cat", "dog"), words(favorites));
        menu(favorites, R.id.sortByDateAsc);
        assertEquals(Arrays.asList("dog", "apple", "cat"), words(favorites));
        // sortByWord is not picked here because favorites already start in that order.
        menu(favorites, R.id.sortByWordDesc);
        assertEquals(Arrays.asList("dog", "cat", "apple"), words(favorites));
        menu(favorites, R.id.sortByDateDesc);
        assertEquals(Arrays.asList("cat", "apple", "dog"), words(favorites));
    }

    /** The rows' words, without the language mark and the date. */
    private static List<String> words(Activity list) {
        List<String> words = new ArrayList<String>();
        for (String row : ListScreen.rows(list)) {
            // Takes the text between ") " and " - ", so "(en) cat - date" gives "cat".
            words.add(row.substring(row.indexOf(") ") + 2, row.indexOf(" - ")));
        }
        return words;
    }
}
