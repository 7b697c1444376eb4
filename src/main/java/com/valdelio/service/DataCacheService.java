/*
 * Holds process-wide dictionary lookup state in static fields: a character substitution map, a set
 * of characters excluded from search, a set of every character found in the dictionary, and a word
 * map keyed by lowercase text. Each setter replaces its whole structure, and each getter reads
 * whichever structure was last set. Loading words by number range goes to the database helper held
 * in SiteConst.
 */
package com.valdelio.service;

import com.valdelio.dao.HoundDao;
import com.valdelio.model.DictWordModel;
import com.valdelio.util.SiteConst;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("ALL")
public class DataCacheService {

    public static final int MAX_DESCRIPTOR_LENGTH = 3;

    private static Set<Character> NON_SEARCHIBLE_SET;
    private static Set<Character> ALL_EXISTED_CHARS_SET;
    private static HoundDao daoServiceProxy;
    private static final HashMap<String, DictWordModel> HWORDS_WORDS_ALL = new HashMap<String, DictWordModel>();

    private static HashMap<Character, Character> ABC_MAP = new HashMap<Character, Character>();

    /**
     * Returns null when ch has no substitution in the current map.
     */
    public static Character getSubstitutedCharByChar(char ch) {
        return ABC_MAP.get(ch);
    }

    /**
     * The lookup ignores case because the argument is lowercased to match the map's keys; word
     * must not be null.
     */
    public static DictWordModel getWordByWordLower(String word) {
        if (HWORDS_WORDS_ALL == null)
            return null;
        return HWORDS_WORDS_ALL.get(word.toLowerCase());
    }

	public static List<DictWordModel> initWordByRange(String query, long minNumber, long maxNumber, boolean onWord) {
        // Passes the arguments on in the helper's own order, with the range first and the query
        // after it.
        return SiteConst.dataBaseHelper.loadWordsByRangeFrom(minNumber, maxNumber, query, onWord);
    }

    public static void setAbcMap(HashMap<Character, Character> abcMap) {
        ABC_MAP = abcMap;
    }

    /**
     * Returns false until setAbcSetNonSearch has supplied a set.
     */
    public static boolean isNonSearchable(char ch) {
        if (NON_SEARCHIBLE_SET != null) {
            return NON_SEARCHIBLE_SET.contains(ch);
        }
        return false;
    }

    public static void setAbcSetNonSearch(HashSet<Character> abcSetNonSearch) {
        NON_SEARCHIBLE_SET = abcSetNonSearch;
    }

    public static void setAllExistedCharsSet(Set<Character> setOfCharFromAll) {
        ALL_EXISTED_CHARS_SET = setOfCharFromAll;
    }

    /**
     * Must be called only after setAllExistedCharsSet, because this has no null guard and contains
     * on an unset field throws NullPointerException.
     */
    public static boolean doesCharExistInDictionary(char input) {
        return ALL_EXISTED_CHARS_SET.contains(input);
    }

}
