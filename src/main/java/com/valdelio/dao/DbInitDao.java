/*
 * Reads three lookup tables from the dictionary database and publishes the results as process-wide
 * static caches in DataCacheService and SiteConst. loadData is the single entry point and runs the
 * descriptor, character and one-letter table loaders in that order. Each loader builds a fresh
 * collection from a cursor and hands it over only after the loop ends, so no reader sees a
 * half-filled map. An empty table gives empty collections rather than null, because moveToFirst on
 * an empty cursor leaves isAfterLast true and the loop body never runs.
 */
package com.valdelio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdelio.model.DictDescriptorModel;
import com.valdelio.service.DataCacheService;
import com.valdelio.util.SiteConst;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DbInitDao {

    public static void loadData(final SQLiteDatabase myDataBase) {
        loadDescriptors(myDataBase);
        dictCharMap(myDataBase);
        loadOneLetterTableMap(myDataBase);
    }

    private static void dictCharMap(final SQLiteDatabase myDataBase) {
        HashMap<Character, Character> abcLowerMap = new HashMap<Character, Character>();
        HashSet<Character> abcLowerSetNonSearch = new HashSet<Character>();
        Set<Character> allExistedSymbs = new HashSet<Character>();
        Cursor c = myDataBase.rawQuery("SELECT letter, non_searched, subct_ch FROM dict_char", null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Only the first character of letter and subct_ch is kept; a null subct_ch means the
            // letter has no substitute and gets no abcMap entry.
            Character letter = c.getString(0).charAt(0);
            int nonSearched = c.getInt(1);
            Character subctCh = c.isNull(2) ? null : c.getString(2).charAt(0);
            if (subctCh != null) {
                abcLowerMap.put(letter, subctCh);
            }
            if (nonSearched == 1) {
                abcLowerSetNonSearch.add(letter);
            }
            // Every row goes into the all-chars set, whatever its other two columns hold.
            allExistedSymbs.add(letter);
            c.moveToNext();
        }
        c.close();

        DataCacheService.setAbcMap(abcLowerMap);
        DataCacheService.setAbcSetNonSearch(abcLowerSetNonSearch);
        DataCacheService.setAllExistedCharsSet(allExistedSymbs);
    }

    /**
     * Loads word descriptors with their start and end word numbers
     * into SiteConst.WORD_DESCR_MAP
     */
    private static void loadDescriptors(final SQLiteDatabase myDataBase) {
        // Ordering by uid means that when two rows share a word, the row with the higher uid is
        // the one left in the map.
        Cursor c = myDataBase.rawQuery("SELECT word, startWordNumber, endWordNumber FROM dict_word_descriptor ORDER BY uid", null);

        HashMap<String, DictDescriptorModel> wordDescrMap = new HashMap<String, DictDescriptorModel>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            DictDescriptorModel dictDescriptor = new DictDescriptorModel();
            dictDescriptor.setWord(c.getString(0));
            dictDescriptor.setStartWordNumber(c.getInt(1));
            dictDescriptor.setEndWordNumber(c.getInt(2));
            // The counter is the span end minus start, e.g. start 100 and end 250 give 150.
            dictDescriptor.setCounter(dictDescriptor.getEndWordNumber() - dictDescriptor.getStartWordNumber());

            wordDescrMap.put(dictDescriptor.getWord(), dictDescriptor);
            c.moveToNext();
        }//while end
        c.close();

        SiteConst.WORD_DESCR_MAP = wordDescrMap;
    }

    /**
     * Loads the table names keyed by the first letter of a word
     */
    private static void loadOneLetterTableMap(final SQLiteDatabase myDataBase) {
        Cursor c = null;
        try {
            // Clearing first means a failed query leaves the names null instead of a map left from
            // an earlier call.
            SiteConst.setONE_LETTER_TBL_NAMES(null);
            c = myDataBase.rawQuery("SELECT letter, tbl_name FROM x_dict_one_letter_uids", null);

            Map<String, String> oneLetterTblNames = new HashMap<String, String>();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String letter = c.getString(0);
                oneLetterTblNames.put(letter, c.getString(1));
                c.moveToNext();
            }

            SiteConst.setONE_LETTER_TBL_NAMES(oneLetterTblNames);
        } catch (Exception e) {
            // table names stay unset on failure
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
