/*
 * Opens or creates the local statistics database, makes sure its visit, history, favorite and note
 * tables exist, and hands the open handle to three smaller DAOs. openDataBase has to run before
 * addWord, because the visitor and history DAOs it uses are created there. addWord counts a word
 * visit and logs it in history.
 */
package com.valdelio.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdelio.model.StatModel;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.util.SiteConst;

import java.io.File;

public class StatDao extends SQLiteOpenHelper
{
    /**
     * Static, so every instance shares the path; each constructor call overwrites it.
     */
    private static String DB_PROD_NAME = "";
    private SQLiteDatabase myDataBase;
    public VisitorDao visitorDao;
    public HistoryDao historyDao;
    public FavoriteDao favoriteDao;

    /**
     * @param context
     * @param dbName
     */
    public StatDao(Context context, String dbName)
    {
        super(context, dbName, null, 1);
        DB_PROD_NAME = dbName;
    }
    
    /**
     * Opens the current database, creating the statistics tables if missing
     */
    public SQLiteDatabase openDataBase() throws SQLException
    {
        File dbDir = new File(DB_PROD_NAME);
        // Creates the file if it is missing; the IF NOT EXISTS statements below make repeated
        // opens harmless.
        myDataBase = SQLiteDatabase.openOrCreateDatabase(DB_PROD_NAME, null);
        // Keys: one visit counter per word and dictionary, one history row per word, dictionary
        // and visit time, one favorite or note per word and dictionary.
        String qc1 = "CREATE TABLE IF NOT EXISTS 'dict_word_visit'('word' TEXT, 'dict' TEXT, 'counter' INT, PRIMARY KEY('word', 'dict'));";
        String qc2 = "CREATE TABLE IF NOT EXISTS 'dict_word_history'('word' TEXT, 'dict' TEXT, 'dt_visit' TEXT, PRIMARY KEY('word', 'dict', 'dt_visit'));";
        String qc3 = "CREATE TABLE IF NOT EXISTS 'dict_word_favorite'('word' TEXT, 'dict' TEXT, 'dt_visit' TEXT, PRIMARY KEY('word', 'dict'));";
        String qc4 = "CREATE TABLE IF NOT EXISTS 'dict_word_note'('word' TEXT, 'dict' TEXT, 'note' TEXT, PRIMARY KEY('word', 'dict'));";
        myDataBase.execSQL(qc1);
        myDataBase.execSQL(qc2);
        myDataBase.execSQL(qc3);
        myDataBase.execSQL(qc4);
        // All three DAOs share this handle; the note table has no DAO here.
        visitorDao = new VisitorDao(myDataBase);
        historyDao = new HistoryDao(myDataBase);
        favoriteDao = new FavoriteDao(myDataBase);
        return myDataBase;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }
    
    /**
     * 
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    
    /**
     * Records a visit of the word in history and visit counters.
     * @param dw
     * void
     */
    public void addWord(DictWordHelper dw)
    {
        // Rows with no uid, the translate-button row and rows whose lang12 is above 0 are not
        // counted.
        if(dw.getUid() == null || (dw.getUid() != null && dw.getUid() == SiteConst.TRANSLATE_BUTTON_ROW_UID) || (dw.getLang12() != null && dw.getLang12() > 0))
            return;
        
        StatModel stat = visitorDao.getStatModelByWord(dw.getWordOriginal());
        stat.setCounter(stat.getCounter() + 1);

        // A history row is written on every visit, before the counter row is stored.
        historyDao.insertHistory(stat);
        
        // A counter that becomes 1 marks a first visit and inserts a visitor row; any higher value
        // updates the existing row.
        if(stat.getCounter() == 1)
        {
            visitorDao.insertVisitor(stat);
            
        }
        else
        {
            visitorDao.updateVisitor(stat);
        }
        
    }
}
