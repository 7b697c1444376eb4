/*
 * Reads one dictionary's SQLite file in read-only mode: word rows by uid or uid range, multi-word
 * phrase search, and translations stored as compressed blocks. openDataBase must be called first,
 * because every query runs on the handle it stores in myDataBase. Query methods turn cursor rows
 * of uid, word, wordSearch and wtype into DictWordHelper objects through runQueryStatement or
 * runModelQueryStatement, which return null rather than an empty list when nothing matches. Phrase
 * search builds a single SQL string from per-word uid subqueries, using a word-to-table map loaded
 * on first use. Translation lookup keeps the last unpacked block in transl1000 and reads one entry
 * out of it.
 */
package com.valdelio.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdelio.model.DictDescriptorModel;
import com.valdelio.model.DictWordModel;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.util.LvZip;
import com.valdelio.util.SiteConst;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HoundDao extends SQLiteOpenHelper
{
    /**
     * Full file path of the dictionary database; it is passed to the helper as its name and to
     * openDatabase as the path to open.
     */
    private final String DB_PROD_NAME;
    private final Context myContext;
    /**
     * Null until openDataBase runs; every query method dereferences it.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Only stored here and returned by getDictType.
     */
    private final String dictType;
    
    /**
     * Uids for one word from the shared phrase table, with no uid range; %s receives the escaped
     * word.
     */
    private static final String PHRASE_QUERY_COMMON_WITHOUT_UIDS = "SELECT uid_word FROM dict_word_search_phrase_uids uids WHERE uids.word = '%s'";
    /**
     * Same lookup limited to an inclusive uid range, e.g. range 1001..2000 gives uid_word >= 1001
     * AND uid_word <= 2000.
     */
    private static final String PHRASE_QUERY_COMMON = "SELECT uid_word FROM dict_word_search_phrase_uids uids WHERE uids.word = '%s' AND uid_word >= %d AND uid_word <= %d";
    /**
     * Reads every uid in the table named by %s within an inclusive range; there is no word filter
     * because the table was already chosen by word.
     */
    private static final String PHRASE_QUERY_COMMON_ONE_MANY_WITH_BOUNDS = "SELECT uid_word FROM %s uids WHERE uid_word >= %d AND uid_word <= %d ";
    /**
     * Applied only when the search has one word of at most three characters.
     */
    private static final int PHRASE_LIMIT_ALL = 200; // row limit for a short single-word search
    private static final String PHRASE_QUERY_COMMON_ONE_MANY = "SELECT uid_word FROM %s uids ";
    
    /**
     * Word-to-table map loaded once from this database's xx_one_many_000.
     */
    private Map<String, String> UIDS_TABLES_FOR_PHRASE_SEARCH;
    /**
     * Last translation block unpacked by getTranslation, a caret-separated string that
     * getTranslationFromFile splits; each getTranslation call overwrites it.
     */
    private String transl1000;
    /**
     * Number of translations packed into one dict_word_translate row.
     */
    static long TRANS_STEP = 1000L;
    
    /**
     * Written as a regex because String.split takes one; the backslash makes the caret a literal
     * separator.
     */
    static String SPLIT_TRANS_CHAR = "\\^";
    
    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     * 
     * @param context
     * @param dbName
     * @param dictType
     */
    public HoundDao(Context context, String dbName, String dictType)
    {
        // Schema version 1; onCreate and onUpgrade are empty, so the helper never alters the file.
        super(context, dbName, null, 1);
        this.myContext = context;
        this.dictType = dictType;
        DB_PROD_NAME = dbName;
    }
    
    /**
     * Opens the current database
     */
    public SQLiteDatabase openDataBase() throws SQLException
    {
        File dbDir = new File(DB_PROD_NAME);
        // Opens the file directly by path rather than through getReadableDatabase; the handle is
        // kept for all later queries and released in close().
        myDataBase = SQLiteDatabase.openDatabase(DB_PROD_NAME, null, SQLiteDatabase.OPEN_READONLY);
        return myDataBase;
    }
    
    public String getDictType()
    {
        return dictType;
    }
    
    @Override
    public synchronized void close()
    {
        if (myDataBase != null)
        {
            // The directly opened handle is not the helper's own, so it is closed here before
            // super.close() closes the helper's.
            myDataBase.close();
        }
        super.close();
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
     * @param word
     * @return
     */
    private String getLikeWord(String[] word)
    {
        // Adds a wildcard after each part, e.g. {"ab","cd"} gives "ab%cd%".
        StringBuilder buf = new StringBuilder();
        for(String cur : word)
        {
            buf.append(cur);
            buf.append('%');
        }
        return buf.toString();
    }
    
    /**
     * Doubles single quotes so the value can sit inside an SQL string literal.
     */
    private static String escapeSqlString(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * @param sql
     * @return
     * List<DictWordHelper>
     */
    public List<DictWordHelper> runQuery(String sql)
    {
        // No bind arguments, so sql must already hold every value quoted and escaped.
        Cursor c = myDataBase.rawQuery(sql, null);
        return runQueryStatement(c);
    }
    
    /**
     * @param sql
     * @param qws
     * @return
     * List<DictWordHelper>
     */
    public List<DictWordHelper> runQuery(String sql, String[] qws)
    {
        Cursor c = myDataBase.rawQuery(sql, qws);
        return runQueryStatement(c);
    }

    /**
     * @param c
     * @return
     * List<DictWordHelper>
     */
    private List<DictWordHelper> runQueryStatement(Cursor c)
    {
        List<DictWordHelper> l = new ArrayList<>();
        // No rows: closes the cursor and returns null, not an empty list, so callers must test for
        // null.
        if (!c.moveToFirst())
        {
            c.close();
            return null;
        }
        
        while (!c.isAfterLast())
        {
            DictWordHelper dw = new DictWordHelper();
            // Columns are read by position, so every query feeding this must select uid, word,
            // wordSearch, wtype in that order; column 1 serves as both the shown and the spoken
            // word.
            dw.setUid(c.getLong(0));
            dw.setWordOriginal(c.getString(1));
            dw.setWordOriginalToSpeech(c.getString(1));
            dw.setWord(c.getString(2));
            dw.setType(c.getInt(3));
            l.add(dw);
            c.moveToNext();
        }
        c.close();
        return l;
    }

    /**
     * @param sql
     * @return
     * List<DictWordModel>
     */
    private List<DictWordModel> runModelQuery(String sql)
    {
        Cursor c = myDataBase.rawQuery(sql, null);
        return runModelQueryStatement(c);
    }

    /**
     * @param c
     * @return
     * List<DictWordModel>
     */
    private List<DictWordModel> runModelQueryStatement(Cursor c)
    {
        List<DictWordModel> l = new ArrayList<>();
        // Same mapping as runQueryStatement, but a null cursor also yields null; each row is still
        // built as a DictWordHelper.
        if(c == null)
        {
            return null;
        }
        if (!c.moveToFirst())
        {
            c.close();
            return null;
        }
        
        while (!c.isAfterLast())
        {
            DictWordModel dw = new DictWordHelper();
            dw.setUid(c.getLong(0));
            dw.setWordOriginal(c.getString(1));
            dw.setWordOriginalToSpeech(c.getString(1));
            dw.setWord(c.getString(2));
            dw.setType(c.getInt(3));
            l.add(dw);
            c.moveToNext();
        }
        c.close();
        return l;
    }

    /**
     * @param uid
     * @return
     */
    public DictWordHelper loadDictByUid(long uid)
    {
        StringBuilder sql = new StringBuilder("SELECT uid, word, wordSearch, wtype FROM dict_word WHERE uid = ?");
        String[] qws = new String[1];
        // The uid is bound as a string parameter; the result is the first matching row or null.
        qws[0] = "" +uid;
        
        List<DictWordHelper> lst = runQueryStatement(myDataBase.rawQuery(sql.toString(), qws));
        if (lst != null && lst.size() > 0)
        {
            return lst.get(0);
        }
        return null;
    }
    
    /**
     * @param uid
     * @param transTable
     * @return String
     */
    private String getTranslationFromFile(long uid, long transTable)
    {
        // Position of the uid inside its block: uid 2005 is in block 2 and gives index 2005 - 2000
        // - 1 = 4, the fifth entry.
        int index = (int)(uid - transTable * TRANS_STEP - 1);// 1001 - 1*1000 - 1 = 0
        String[] transls = transl1000 == null ? null : transl1000.split(SPLIT_TRANS_CHAR);
        // With no block loaded, or an index past the end of the split block, DictWordHelper.UPS is
        // returned instead of throwing.
        if (transls != null && transls.length >= index + 1)
        {
            return transls[index];
        }
        return DictWordHelper.UPS;
    }
    
    /**
     * @param uid
     * @return long
     */
    private long convertUidToTransTable(long uid)
    {
        // 1-1000 -> 0; 1001-2000 -> 1; 2001-3000 -> 2
        return (long)Math.floor((uid - 1) / TRANS_STEP);
    }
    
    /**
     * @param uid
     * @param isCache
     * @return String
     */
    public String getTranslation(long uid, boolean isCache)
    {
        // The row uid in dict_word_translate is the block number, not the word uid.
        long transTable = convertUidToTransTable(uid);
        String sql = "SELECT trans FROM dict_word_translate WHERE uid = " + transTable;
        Cursor c = myDataBase.rawQuery(sql, null);
        if (!c.moveToFirst())
        {
            c.close();
            return null;
        }
        
        // The body returns on its first pass, so only the first row is read, and the cursor is
        // closed before unpacking.
        while (!c.isAfterLast())
        {
            byte[] btCmp = null;
            try
            {
                btCmp = c.getBlob(0);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            
            c.moveToNext();
            c.close();
            
            // Unpacks the blob, passing the block number along, and caches the text in transl1000
            // before picking this uid's entry.
            transl1000 = LvZip.unzipString(btCmp, transTable);
            return getTranslationFromFile(uid, transTable);
        }
        return null;
    }
    
    /**
     * @param word
     * @param onlyWord
     * @param ph
     * @return List<DictWordHelper>
     */
    public List<DictWordHelper> getWordsBasedOnWordArray(String[] word, String[] onlyWord, DictDescriptorModel ph)
    {
        // Only a single-word search can get a row LIMIT; multi-word searches never do.
        boolean isSingleWord = onlyWord.length == 1;
        
        StringBuilder phraseSql = new StringBuilder();
        
        // Outer query: words whose uid lies in the intersection of all per-word subqueries and
        // whose text matches the like pattern; the IN subquery's closing parenthesis comes from
        // the format string near the end.
        phraseSql.append("SELECT DISTINCT dw.uid, dw.word, dw.wordSearch, dw.wtype FROM dict_word dw ");
        phraseSql.append("WHERE dw.uid in (SELECT q1.uid_word FROM ");
        
        // Without a descriptor both bounds are -1, which getUidTableByWord and the branch below
        // treat as no range.
        long ph_start = ph == null ? -1 : ph.getStartWordNumber();
        long ph_end = ph == null ? -1 : ph.getEndWordNumber();
        
        for(int i = 0; i < onlyWord.length; i++)
        {
            if (i > 0)
            {
                phraseSql.append(", ");
            }
            phraseSql.append('(');
            
            // A word listed in xx_one_many_000 uses its own uid table; any other word is looked up
            // by value in the shared phrase table.
            String oneMany = getUidTableByWord(onlyWord[i], ph_start, ph_end);
            
            if(oneMany != null)
            {
                phraseSql.append(oneMany);
            }
            else if (ph_start > -1 && ph_end > -1) //поиск только в пределах ph
            {
                phraseSql.append(String.format(PHRASE_QUERY_COMMON, escapeSqlString(onlyWord[i]), ph_start, ph_end));
            }
            else
            {
                phraseSql.append(String.format(PHRASE_QUERY_COMMON_WITHOUT_UIDS, escapeSqlString(onlyWord[i])));
            }
            // A short single word such as "cat" gets LIMIT 200; the length test runs only when
            // there is exactly one word.
            if(isSingleWord && word[i].length() <= 3) //one word
            {
                phraseSql.append(" LIMIT ");
                phraseSql.append(PHRASE_LIMIT_ALL);
            }
            phraseSql.append(')').append(" q").append(i + 1);
        }
        // Joins every subquery to q1 on uid_word, e.g. three words give WHERE q1.uid_word =
        // q2.uid_word AND q1.uid_word = q3.uid_word; one word adds no WHERE.
        for(int i = 0; i < onlyWord.length - 1; i++)
        {
            if (i > 0)
            {
                phraseSql.append(" AND ");
            }
            else
            {
                phraseSql.append(" WHERE");
            }
            phraseSql.append(" q").append(1).append(".uid_word = q").append(i + 2).append(".uid_word");
        }
        
        String likeWord_nospace = escapeSqlString(getLikeWord(word)); // abc%
        // Without a descriptor the text may match at the start or after a space, e.g. 'ab%cd%' or
        // '% ab%cd%'; with one, it must match at the start. Rows are sorted by uid.
        String likeWord = ph == null ? String.format(") AND (COALESCE(wordSearch, word, wordSearch) like '%s' OR COALESCE(wordSearch, word, wordSearch) like '%s') ORDER BY uid", likeWord_nospace, "% " + likeWord_nospace) : String.format(") AND COALESCE(wordSearch, word, wordSearch) like '%s' ORDER BY uid", likeWord_nospace);
        phraseSql.append(likeWord);
        
        // Returns null when nothing matches.
        return runQuery(phraseSql.toString());
    }

    /**
     * @param word
     * @param ph_start
     * @param ph_end
     * @return uid subquery over the word's own table, or null if the word has none
     */
    private String getUidTableByWord(String word, long ph_start, long ph_end)
    {
        // Double-checked lazy load; the field is not volatile.
        if(UIDS_TABLES_FOR_PHRASE_SEARCH == null)
        {
            // Locks on this DAO so only one thread fills the map.
            synchronized(this)
            {
                if(UIDS_TABLES_FOR_PHRASE_SEARCH == null)
                {
                    try
                    {
                        // The map is assigned before it is filled, and it is not reloaded on later
                        // calls, whatever this load produced.
                        UIDS_TABLES_FOR_PHRASE_SEARCH = new HashMap<String, String>();
                        Cursor c = myDataBase.rawQuery("SELECT word, table_name FROM xx_one_many_000", null);
                        if (!c.moveToFirst())
                        {
                            c.close();
                            // An empty xx_one_many_000 returns null for this call; later calls
                            // find the empty map and fall through to the lookup, which also gives
                            // null.
                            return null;
                        }
                        
                        while (!c.isAfterLast())
                        {
                            UIDS_TABLES_FOR_PHRASE_SEARCH.put(c.getString(0), c.getString(1));
                            c.moveToNext();
                        }
                        c.close();
                    }
                    catch (Exception e)
                    {
                        System.out.println();
                    }
                }
            }
        }
        // Exact-match lookup; an unlisted word returns null and the caller uses the shared phrase
        // table.
        String tableName = UIDS_TABLES_FOR_PHRASE_SEARCH.get(word);
        if(tableName != null)
        {
            // The range is applied only when both bounds are given.
            if(ph_start == -1 && ph_end == -1)
            {
                return String.format(PHRASE_QUERY_COMMON_ONE_MANY, tableName);
            }
            else
            {
                return String.format(PHRASE_QUERY_COMMON_ONE_MANY_WITH_BOUNDS, tableName, ph_start, ph_end);
            }
        }
        return null;
    }
    
    /**
     * @param startWordNumber
     * @param nextWordNumber
     * @return List<DictWordHelper>
     */
    public List<DictWordHelper> loadWordsByRangeFrom(long startWordNumber, long nextWordNumber)
    {
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append("uid, word, wordSearch, wtype");
        sql.append(" FROM ");
        sql.append("dict_word");
        sql.append(" WHERE ");
        // Both bounds are inclusive.
        sql.append(String.format("uid >= %d AND uid <= %d", startWordNumber, nextWordNumber));
        
        return runQuery(sql.toString());
    }
    
    /**
     * @param startWordNumber
     * @param nextWordNumber
     * @return List<DictWordModel>
     */
    public List<DictWordModel> loadWordsByRangeFrom(long startWordNumber, long nextWordNumber, String word, boolean isOneLetter)
    {
        String sql;
        // Three cases: a plain inclusive uid range; for one letter with a letter table, every uid
        // listed in that table regardless of range; for one letter without a table, the range
        // limited to wtype 0.
        if(!isOneLetter)
        {
            StringBuilder sb = new StringBuilder("SELECT ");
            sb.append("uid, word, wordSearch, wtype");
            sb.append(" FROM ");
            sb.append("dict_word");
            sb.append(" WHERE ");
            sb.append(String.format("uid >= %d AND uid <= %d", startWordNumber, nextWordNumber));
            
            sql = sb.toString();
        }
        else
        {
            String table = SiteConst.getOneLetterTableByLetter(word);

            if(table == null)
            {
                StringBuilder sb = new StringBuilder("SELECT ");
                sb.append("uid, word, wordSearch, wtype");
                sb.append(" FROM ");
                sb.append("dict_word");
                sb.append(" WHERE ");
                sb.append(String.format("uid >= %d AND uid <= %d AND wtype = 0", startWordNumber, nextWordNumber));
              
                sql = sb.toString();
            }
            else
            {
                sql = String.format("SELECT uid, word, wordSearch, wtype FROM dict_word WHERE uid in " +
            		"(SELECT uid_word FROM %s)", table);
            }
        }
        // Returns null when no rows match.
        return runModelQuery(sql);
    }
    
}
