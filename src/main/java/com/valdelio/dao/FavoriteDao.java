/*
 * Stores favourite and note flags for dictionary words in two tables and mirrors them in lazily
 * filled static caches keyed by dictionary type 1 and 2. getFavoriteSet and getNoteSet fill a
 * cache only when it is null, so each public read calls one of them first. Writes either patch the
 * cached set in place or null it out so the next access reloads it. The caches are static, so
 * every FavoriteDao instance shares the same sets whatever database it wraps. Most write paths
 * swallow SQL errors and give the caller no signal of failure.
 */
package com.valdelio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdelio.firebase.FireBaseAnalitic;
import com.valdelio.model.HistoryModel;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.util.LvUtils;
import com.valdelio.util.SiteConst;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoriteDao {
    /**
     * Null means not loaded yet; once loaded it holds exactly the keys 1 and 2, and a word is in a
     * set when a favourite row carries that dict text.
     */
    public static Map<Integer, Set<String>> FAVORITE_MAP = null;
    /**
     * Same layout as FAVORITE_MAP, filled from the note table.
     */
    public static Map<Integer, Set<String>> NOTE_MAP = null;

    private final SQLiteDatabase myDataBase;

    public FavoriteDao(final SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    public void removeAllFavorites() {
        myDataBase.execSQL("DELETE FROM dict_word_favorite");
        // Nulling the cache makes the next read reload it, now empty, from the table.
        FAVORITE_MAP = null;
    }

    public void removeListFavorites(List<DictWordHelper> listToRemove) {
        for (DictWordHelper helper : listToRemove) {
            // getLang12 supplies the dict code, so each helper is removed only from the dictionary
            // it belongs to.
            int dictCode = helper.getLang12();
            removeSingleFavorite(dictCode, helper.getWordOriginal());
        }
    }

    public void removeSingleFavorite(int dictType, String word) {
        try {
            String sql = "DELETE FROM dict_word_favorite WHERE dict = ? AND word = ?";
            String[] args = new String[]{dictType + "", word};
            // A dict type of -1 widens the delete to the word in every dictionary.
            if (dictType == -1) {
                sql = "DELETE FROM dict_word_favorite WHERE word = ?";
                args = new String[]{word};
            }
            myDataBase.execSQL(sql, args);

            // Loads the cache if needed so the in-place update below has a map to work on.
            getFavoriteSet();

            // -1 removed the word from every dictionary, so the cache is reloaded. With any other
            // type than 1 or 2 the map has no set, the call throws and the empty catch hides it.
            if (dictType == -1) {
                resetFavorite();
            } else {
                FAVORITE_MAP.get(dictType).remove(word);
            }
        } catch (Exception e) {
        }
    }

    public boolean isFavorite(final String word, final int dictType) {
        getFavoriteSet();

        // Only keys 1 and 2 exist in the map, so the lookup is meaningful just for those two
        // types.
        return FAVORITE_MAP.get(dictType).contains(word);
    }

    public void resetFavorite() {
        FAVORITE_MAP = null;
    }

    public boolean hasNote(final String word, final int dictType) {
        getNoteSet();

        return NOTE_MAP.get(dictType).contains(word);
    }

    public void resetNote() {
        NOTE_MAP = null;
    }

    public List<HistoryModel> getFavorites() {
        getFavoriteSet();

        // Rows come back sorted alphabetically by word; an empty table gives null, not an empty
        // list.
        Cursor c = myDataBase.rawQuery("SELECT word, dt_visit, dict FROM dict_word_favorite ORDER BY word", new String[]{});

        if (!c.moveToFirst()) {
            c.close();
            return null;
        } else {
            List<HistoryModel> historyList = new ArrayList<HistoryModel>();
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, SiteConst.CURRENT_LOCALE);

            while (!c.isAfterLast()) {
                try {
                    HistoryModel historyModel = new HistoryModel();
                    historyModel.setWord(c.getString(0));
                    historyModel.setDateStr(c.getString(1));
                    historyModel.setDictType(c.getString(2));
                    // A row whose date cannot be converted or formatted throws inside the try, is
                    // logged and skipped, so the list can be shorter than the table.
                    historyModel = LvUtils.convertDate(historyModel);
                    String keyDt = dateFormat.format(historyModel.getDate());
                    // The shown date is the medium-style date in the current locale followed by
                    // the time in TIME_FORMAT_OLD.
                    historyModel.setShowDate(keyDt + " " + HistoryModel.TIME_FORMAT_OLD.format(historyModel.getDate()));
                    historyList.add(historyModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                c.moveToNext();
            }
            c.close();
            return historyList;
        }
    }

    public void insertFavorite(int dictType, String word) {
        try {
            Date date = Calendar.getInstance().getTime();
            // dt_visit is stored as the epoch time in milliseconds, written as decimal text.
            String dateStr = date.getTime() + "";

            final String[] args = {word, dictType + "", dateStr};
            myDataBase.execSQL("insert into dict_word_favorite (word, dict, dt_visit) values(?, ?, ?)", args);

            // If the cache was null it is now loaded from the table, which already holds the new
            // row, so the add below changes nothing; otherwise the add records the new word.
            getFavoriteSet();

            FAVORITE_MAP.get(dictType).add(word);
        } catch (Exception e) {
        }
    }

    public void updateFavoritesErrorIfDictTypeIsSetWrong(final String word, final String dictType) {
        //fixes rows whose dict is neither '1' nor '2'
        final String[] args = {dictType, word};
        try {
            // Only rows for this word are touched, and the cached sets stay as they were until
            // resetFavorite clears them.
            myDataBase.execSQL("UPDATE dict_word_favorite SET dict = ? WHERE word = ? AND dict <> '1' AND dict <> '2'", args);
        } catch (Exception e) {
        }
    }

    private void getFavoriteSet() {
        if (FAVORITE_MAP != null) {
            return;
        }
        Cursor c = myDataBase.rawQuery("SELECT word, dict FROM dict_word_favorite", new String[]{});

        FAVORITE_MAP = new HashMap<Integer, Set<String>>();
        FAVORITE_MAP.put(1, new HashSet<String>());
        FAVORITE_MAP.put(2, new HashSet<String>());

        if (!c.moveToFirst()) {
            c.close();
            return;
        }

        while (!c.isAfterLast()) {
            try {
                String word = c.getString(0);
                String dictType = c.getString(1);
                // The dict column is read as text, so rows holding anything other than '1' or '2'
                // are left out of both sets; duplicate rows collapse into one set entry.
                if ("1".equals(dictType)) {
                    FAVORITE_MAP.get(1).add(word);
                } else if ("2".equals(dictType)) {
                    FAVORITE_MAP.get(2).add(word);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            c.moveToNext();
        }
        c.close();
    }

    private void getNoteSet() {
        if (NOTE_MAP != null) {
            return;
        }
        // Mirrors getFavoriteSet, reading from the note table.
        Cursor c = myDataBase.rawQuery("SELECT word, dict FROM dict_word_note", new String[]{});

        NOTE_MAP = new HashMap<Integer, Set<String>>();
        NOTE_MAP.put(1, new HashSet<String>());
        NOTE_MAP.put(2, new HashSet<String>());

        if (!c.moveToFirst()) {
            c.close();
            return;
        }

        while (!c.isAfterLast()) {
            try {
                String word = c.getString(0);
                String dictType = c.getString(1);
                if ("1".equals(dictType)) {
                    NOTE_MAP.get(1).add(word);
                } else if ("2".equals(dictType)) {
                    NOTE_MAP.get(2).add(word);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            c.moveToNext();
        }
        c.close();
    }

    public String readNote(String word, int dictType) {
        // The cached set answers a miss without a query; '404!' is the value returned whenever no
        // note is found.
        if (!hasNote(word, dictType)) {
            return "404!";
        }

        String[] args = {dictType + "", word};
        Cursor c = myDataBase.rawQuery("SELECT note FROM dict_word_note WHERE dict = ? and word = ?", args);

        if (!c.moveToFirst()) {
            c.close();
            return "404!";
        } else {
            String note = "404!";
            // If several rows match, the loop keeps the note from the last row read.
            while (!c.isAfterLast()) {
                try {
                    note = c.getString(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                c.moveToNext();
            }
            c.close();
            return note;
        }
    }

    public void addNote(String word, String note, int dictType) {
        FireBaseAnalitic.logEvent("set_note", "");
        if (note != null) {
            // line breaks are stored as HTML
            note = note.replace("\n", "<br>");
        }
        if (hasNote(word, dictType)) {
            // A blank or whitespace-only note counts as removal, so a note of three spaces deletes
            // the existing row and drops the word from the cache.
            if (note == null || note.trim().length() == 0) {
                deleteNote(word, dictType);
                // hasNote above already loaded the cache, so this call returns at once and
                // NOTE_MAP is present.
                getNoteSet();
                NOTE_MAP.get(dictType).remove(word);
            } else {
                updateNote(word, note, dictType);
            }
        } else {
            // hasNote has loaded NOTE_MAP, so the map is present here; the word is marked in the
            // cache before its row is inserted.
            NOTE_MAP.get(dictType).add(word);
            insertNote(word, note, dictType);
        }
    }

    private void deleteNote(String word, int dictType) {
        try {
            // Argument order follows the placeholders, word then dict as text, and any SQL error
            // is ignored.
            final String[] args = {word, dictType + ""};
            myDataBase.execSQL("delete from dict_word_note where word = ? and dict = ?", args);
        } catch (Exception e) {
        }
    }

    private void updateNote(String word, String note, int dictType) {
        try {
            final String[] args = {note, word, dictType + ""};
            myDataBase.execSQL("update dict_word_note set note = ? where word = ? and dict = ?", args);
        } catch (Exception e) {
        }
    }

    private void insertNote(String word, String note, int dictType) {
        try {
            final String[] args = {word, dictType + "", note};
            myDataBase.execSQL("insert into dict_word_note (word, dict, note) values(?, ?, ?)", args);
        } catch (Exception e) {
        }
    }
}
