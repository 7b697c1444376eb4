/*
 * Turns a description whose speakable phrases sit between pairs of the separator char into HTML.
 * Each phrase gets a speech link in front of it, and the phrase texts are collected in order. Each
 * link's number is that phrase's index in the returned list, which the click handler uses to find
 * the text.
 */
package com.valdelio.nav.helper;

import com.valdelio.util.SiteConst;

import java.util.ArrayList;
import java.util.List;

public class LinkPopulator {

    private static final char LINK_SEP = '¤'; // %A4

    public static LinkPopulatorHelper convertDescription(String desc) {

        LinkPopulatorHelper linkPopulatorHelper = new LinkPopulatorHelper();
        // Null or separator-free text passes through unchanged, and no phrase list is set.
        if (desc == null || desc.indexOf(LINK_SEP) == -1) {
            linkPopulatorHelper.setDescr(desc);
            return linkPopulatorHelper;
        }

        final StringBuilder sb = new StringBuilder();

        // Scanning flag: 0 outside a phrase, 1 inside. Separators themselves are never copied to
        // the output.
        int inPhrase = 0;
        List<String> phrases = new ArrayList<String>();
        StringBuilder phraseBuilder = null;
        int phraseCounter = 0;

        for (int i = 0; i < desc.length(); ++i) {
            char c1 = desc.charAt(i);

            if (inPhrase == 0 && c1 != LINK_SEP) {
                sb.append(c1);
            } else if (inPhrase == 0 && c1 == LINK_SEP) {
                // An opening separator emits a link with the current counter. "a¤hi¤b" gives "a <a
                // ...0'>…</a>hib" and phrases ["hi"].
                sb.append(" <a href='" + SiteConst.PREFIX_FOR_TRANSLATE_SPEECH_PHRASE_LINK + phraseCounter + "'>"
                        + "&#128266;" + "</a>");
                inPhrase = 1;
                phraseBuilder = new StringBuilder();
                phraseCounter++;
            } else if (inPhrase != 0 && c1 != LINK_SEP) {
                sb.append(c1);
                phraseBuilder.append(c1);
            }
            else if (inPhrase != 0 && c1 == LINK_SEP) {
                // A closing separator records the phrase built so far. Phrase text is written both
                // to the output and to its own builder.
                inPhrase = 0;
                phrases.add(phraseBuilder.toString());
            }
        }
        linkPopulatorHelper.setDescr(sb.toString());
        linkPopulatorHelper.setPhrases(phrases);
        return linkPopulatorHelper;
    }

}
