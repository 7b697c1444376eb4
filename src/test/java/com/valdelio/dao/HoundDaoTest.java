package com.valdelio.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.valdelio.nav.ListActivity;
import com.valdelio.util.SiteConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The translation of uid n is entry (n - 1) % 1000 of the zipped block (n - 1) / 1000. */
@RunWith(RobolectricTestRunner.class)
public class HoundDaoTest {

    @Test
    public void translationComesFromTheBlockOfItsUid() throws Exception {
        SiteConst.currentContext = Robolectric.buildActivity(ListActivity.class).get();
        File file = SiteConst.currentContext.getDatabasePath("blocks.sqlite");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE dict_word_translate (uid INTEGER PRIMARY KEY, trans BLOB)");
        StringBuilder block0 = new StringBuilder("t1");
        for (int i = 2; i <= 1000; i++) {
            block0.append("^t").append(i);
        }
        insertBlock(db, 0, block0.toString());
        insertBlock(db, 1, "t1001^t1002");
        db.close();

        HoundDao dao = new HoundDao(SiteConst.currentContext, file.getPath(), "enit");
        dao.openDataBase();
        assertEquals("t1", dao.getTranslation(1, true));
        assertEquals("t1000", dao.getTranslation(1000, true));
        assertEquals("t1001", dao.getTranslation(1001, true));
        assertEquals("t1002", dao.getTranslation(1002, true));
        assertEquals("Ups! :-(", dao.getTranslation(1003, true));
        assertNull(dao.getTranslation(2001, true));
    }

    private static void insertBlock(SQLiteDatabase db, long block, String text) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("" + block));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        ContentValues row = new ContentValues();
        row.put("uid", block);
        row.put("trans", zip.toByteArray());
        db.insert("dict_word_translate", null, row);
    }
}
