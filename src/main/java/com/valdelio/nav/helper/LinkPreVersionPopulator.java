/*
 * Older description format in which phrases sit inside <c>…</c> tags. Each tag is checked: if its
 * trimmed content has at least four characters, has no '<' and does not end in a period, a speech
 * link with the next index is inserted before the opening tag and the phrase is recorded. The tags
 * themselves are left in place.
 */
package com.valdelio.nav.helper;

import com.valdelio.util.SiteConst;

import java.util.ArrayList;
import java.util.List;

/**
 * For backward compatibility
 */
public class LinkPreVersionPopulator {

    private static final String TAG_START = "<c>";
    private static final String TAG_END = "</c>";

    /**
     * desc must not be null, because indexOf is called on it directly.
     */
    public static LinkPopulatorHelper convertDescription(String desc) {

        // Starting at -1 is allowed because indexOf treats a negative start as 0.
        int i = -1;
        List<String> phrases = new ArrayList<String>();
        int count = 0;
        while ((i = desc.indexOf(TAG_START, i)) > -1) {
            int j = desc.indexOf(TAG_END, i);
            // An opening tag with no closing tag stops the scan, and earlier links are kept.
            if (j == -1) {
                break;
            }
            String phrase = desc.substring(i + TAG_START.length(), j).trim();
            // Выбрасываем те фразы, что не похожи
            if (phrase.length() < 4 || phrase.indexOf('<') > -1
                    || phrase.charAt(phrase.length() - 1) == '.') {
                // nothing to do/ continue
            } else {
                String speechAction = "<a href='" + SiteConst.PREFIX_FOR_TRANSLATE_SPEECH_PHRASE_LINK
                        + count + "'>&#128266;</a>";
                desc = desc.substring(0, i) + speechAction + desc.substring(i);
                // Text was inserted before i, so j is shifted by the link's length to point at the
                // same </c> again.
                j = j + speechAction.length();
                phrases.add(phrase);
                count++;
            }
            // The next search starts at the closing tag, so nested or overlapping tags are not
            // matched.
            i = j;
        }

        LinkPopulatorHelper linkPopulatorHelper = new LinkPopulatorHelper();
        linkPopulatorHelper.setDescr(desc);
        linkPopulatorHelper.setPhrases(phrases);
        return linkPopulatorHelper;

    }
}
