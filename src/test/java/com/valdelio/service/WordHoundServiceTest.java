package com.valdelio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.AppDriver;
import com.valdelio.service.helper.HoundSearchResult;
import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The offline search rules of getWords, on the downloaded English database (one launch per JVM). */
@RunWith(RobolectricTestRunner.class)
public class WordHoundServiceTest {

    @Test
    public void inputPicksTheSearchAndTheRowsItKeeps() {
        AppDriver.launchInMode(true);
        WordHoundService hound = SiteConst.wordHoundService;

        // one word: words only; past 3 letters a row must start with the whole input
        assertEquals("[good, goodbye]", words(hound.getWords("good")));
        // Case is ignored; with five letters, "good" no longer starts with the input and drops
        // out.
        assertEquals("[goodbye]", words(hound.getWords("Goodb")));
        // one word and a space: phrases only
        assertEquals("[good morning, good night]", words(hound.getWords("good ")));
        // several words: prefixes of the row's words in order, the first one at its start
        assertEquals("[good night]", words(hound.getWords("go n")));
        // In "good night", "go" is bold at 0-2 and "n" at 5-6; each end is exclusive.
        assertEquals("[0-2, 5-6]", bold(hound.getWords("go n").getWords().get(0)));
        assertEquals("[thank you very much]", words(hound.getWords("thank very")));
        // Eight words are cut to six.
        assertEquals(6, hound.prepareWordsAccordingMaxLength("a b c d e f g h").length);
        // a leading space, or two trailing ones: anywhere in the row
        assertEquals("[good night, night]", words(hound.getWords(" night")));
        assertEquals("[good night, night]", words(hound.getWords("night  ")));
        // A leading-space match is bold where it occurs: "night" at 5-10 in "good night".
        assertEquals("[5-10]", bold(hound.getWords(" night").getWords().get(0)));

        // nothing found: retried once as a leading-space search, and marked so
        HoundSearchResult retried = hound.getWords("you very");
        assertEquals("[thank you very much]", words(retried));
        assertTrue(retried.isForceSearchUsed());
        assertFalse(hound.getWords("house").isForceSearchUsed());
        // No match gives null, not an empty result, and so does blank input.
        assertNull(hound.getWords("zzz"));
        assertNull(hound.getWords("   "));

        // "top100": the most visited words, not a search
        assertNull(hound.getWords(" Top100 "));
        SiteConst.statDaoHelper.addWord(hound.getWords("house").getWords().get(0));
        assertEquals("[house]", words(hound.getWords(" Top100 ")));
    }

    private static String words(HoundSearchResult result) {
        List<String> words = new ArrayList<String>();
        for (DictWordHelper word : result.getWords()) {
            words.add(word.getWordOriginal());
        }
        return words.toString();
    }

    private static String bold(DictWordHelper row) {
        Spanned text = row.getWordOriginalList();
        List<String> ranges = new ArrayList<String>();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) {
                ranges.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
            }
        }
        return ranges.toString();
    }
}
