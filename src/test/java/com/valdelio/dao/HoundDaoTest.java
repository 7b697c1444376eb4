/*
 * Checks HoundDao against SQLite files built by hand under Robolectric. The first test stores
 * translations as zipped blocks of '^'-separated entries keyed by block number, and checks how a
 * uid maps to a block and an entry, including a missing entry and a missing block. The second test
 * opens two dictionaries that hold the same word under different uids. It checks that each dao
 * reads its own file, one through a per-word uid table and one through the shared phrase-uid
 * table.
 */
package com.valdelio.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.ListActivity;
import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The translation of uid n is entry (n - 1) % 1000 of the zipped block (n - 1) / 1000. */
@RunWith(RobolectricTestRunner.class)
public class HoundDaoTest {

    @Test
    public void translationComesFromTheBlockOfItsUid() throws Exception {
        // The activity is only built, not set up; it serves as the Context for database paths and
        // for the dao.
        SiteConst.currentContext = Robolectric.buildActivity(ListActivity.class).get();
        File file = SiteConst.currentContext.getDatabasePath("blocks.sqlite");
        // The databases folder may not exist yet in a fresh test environment.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE dict_word_translate (uid INTEGER PRIMARY KEY, trans BLOB)");
        // Block 0 becomes "t1^t2^…^t1000": 1000 entries, where entry i - 1 holds "ti".
        StringBuilder block0 = new StringBuilder("t1");
        for (int i = 2; i <= 1000; i++) {
            block0.append("^t").append(i);
        }
        insertBlock(db, 0, block0.toString());
        // Block 1 has just two entries, so uids 1001 and 1002 exist and 1003 does not.
        insertBlock(db, 1, "t1001^t1002");
        db.close();

        HoundDao dao = new HoundDao(SiteConst.currentContext, file.getPath(), "enit");
        dao.openDataBase();
        assertEquals("t1", dao.getTranslation(1, true));
        // Uid 1000 gives block (999) / 1000 = 0 and entry 999 % 1000 = 999, which is "t1000"; uid
        // 1001 gives block 1 and entry 0.
        assertEquals("t1000", dao.getTranslation(1000, true));
        assertEquals("t1001", dao.getTranslation(1001, true));
        assertEquals("t1002", dao.getTranslation(1002, true));
        // Uid 1003 gives block 1 and entry 2, past that block's two entries, so the fixed "Ups!
        // :-(" text comes back.
        assertEquals("Ups! :-(", dao.getTranslation(1003, true));
        // Uid 2001 gives block 2, which has no row, so the result is null rather than the "Ups"
        // text.
        assertNull(dao.getTranslation(2001, true));
    }

    /** Two dictionaries open side by side: each dao reads its own file and its own word tables. */
    @Test
    public void eachDaoSearchesItsOwnDatabase() {
        SiteConst.currentContext = Robolectric.buildActivity(ListActivity.class).get();
        // Both files hold "cat" but under uids 1 and 7, so each assertion shows which file the dao
        // read.
        HoundDao first = new HoundDao(SiteConst.currentContext, phraseDb("first.sqlite", 1, true), "enit");
        HoundDao second = new HoundDao(SiteConst.currentContext, phraseDb("second.sqlite", 7, false), "iten");
        String[] cat = {"cat"};
        first.openDataBase();
        List<DictWordHelper> found = first.getWordsBasedOnWordArray(cat, cat, null);
        assertEquals(Long.valueOf(1), found.get(0).getUid());
        // The second dao is opened only after the first has searched, so both are open side by
        // side.
        second.openDataBase();
        found = second.getWordsBasedOnWordArray(cat, cat, null);
        assertEquals(Long.valueOf(7), found.get(0).getUid());
    }

    /** "cat" has uid; with ownTable its uids are in the table xx_one_many_000 names for it. */
    private static String phraseDb(String name, long uid, boolean ownTable) {
        File file = SiteConst.currentContext.getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE dict_word (uid INTEGER, word TEXT, wordSearch TEXT, wtype INTEGER)");
        db.execSQL("CREATE TABLE xx_one_many_000 (word TEXT, table_name TEXT)");
        db.execSQL("CREATE TABLE dict_word_search_phrase_uids (word TEXT, uid_word INTEGER)");
        db.execSQL("INSERT INTO dict_word VALUES (" + uid + ", 'cat', 'cat', 0)");
        if (ownTable) {
            db.execSQL("CREATE TABLE cat_uids (uid_word INTEGER)");
            db.execSQL("INSERT INTO cat_uids VALUES (" + uid + ")");
            db.execSQL("INSERT INTO xx_one_many_000 VALUES ('cat', 'cat_uids')");
        } else {
            db.execSQL("INSERT INTO dict_word_search_phrase_uids VALUES ('cat', " + uid + ")");
        }
        db.close();
        return file.getPath();
    }

    private static void insertBlock(SQLiteDatabase db, long block, String text) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream, which writes the entry and the zip directory
        // before toByteArray reads the bytes.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The entry is named after the block number and holds the UTF-8 text.
            out.putNextEntry(new ZipEntry("" + block));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        ContentValues row = new ContentValues();
        // The translate row's uid is the block number, not a word uid.
        row.put("uid", block);
        row.put("trans", zip.toByteArray());
        db.insert("dict_word_translate", null, row);
    }
}
