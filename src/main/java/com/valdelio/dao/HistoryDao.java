/*
 * Records and lists the words a user has looked up, storing each visit as a row with word,
 * dictionary type and timestamp in the history table. Unlike favourites, nothing is cached in
 * memory, so every read goes straight to the database and deletes need no cache upkeep. Inserts
 * take the dictionary type from the stored language direction, not from the caller.
 */
package com.valdelio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdelio.model.HistoryModel;
import com.valdelio.model.StatModel;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.util.LvUtils;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryDao {

    private final SQLiteDatabase myDataBase;

    public HistoryDao(final SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    public void removeAllHistory() {
        myDataBase.execSQL("DELETE FROM dict_word_history");
    }

    public void removeListHistory(List<DictWordHelper> listToRemove) {
        for (DictWordHelper helper : listToRemove) {
            // Each helper's getLang12 code becomes the dict text, so only that dictionary's rows
            // for the word are deleted, including every repeated visit.
            removeSingleHistory(helper.getLang12() + "", helper.getWordOriginal());
        }
    }


    private void removeSingleHistory(final String dictTypeStr, final String word) {
        final String[] args = {dictTypeStr, word};
        myDataBase.execSQL("DELETE FROM dict_word_history WHERE dict = ? AND word = ?", args);
    }


    public List<HistoryModel> getHistory() {
        // With no ORDER BY, rows arrive in whatever order SQLite returns them; an empty table
        // gives null rather than an empty list.
        Cursor c = myDataBase.rawQuery("SELECT word, dt_visit, dict FROM dict_word_history", new String[]{});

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
                    // Rows whose date conversion or formatting fails are logged and skipped, so
                    // the list can be shorter than the table.
                    historyModel = LvUtils.convertDate(historyModel);
                    String keyDt = dateFormat.format(historyModel.getDate());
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

    public void insertHistory(final StatModel stat) {
        Date date = Calendar.getInstance().getTime();
        // Visit time is stored as epoch milliseconds in decimal text, the same format the
        // favourites table uses.
        String dateStr = date.getTime() + "";

        // The stat supplies only the word; the dict value comes from the language direction held
        // in shared storage.
        final String[] args = {stat.getWord(), SiteSharedStorage.getLanguageDirection() + "", dateStr};
        try {
            // A failing insert is swallowed, so the visit is simply not recorded.
            myDataBase.execSQL("insert into dict_word_history (word, dict, dt_visit) values(?, ?, ?)", args);
        } catch (Exception e) {
        }
    }

    public void updateHistoryErrorIfDictTypeIsSetWrong(final String word, final String dictType) {
        //fixes rows whose dict is neither '1' nor '2'
        final String[] args = {dictType, word};
        try {
            myDataBase.execSQL("UPDATE dict_word_history SET dict = ? WHERE word = ? AND dict <> '1' AND dict <> '2'", args);
        } catch (Exception e) {
        }
    }
}
