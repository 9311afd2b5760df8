/*
 * Checks that starting the application trims the local test table to its 60 newest records and
 * deletes the recordings of the rows it drops. The test writes 62 rows straight into the table,
 * throws away the DatabaseManager singleton and runs App.onCreate again, then queries the table
 * and looks for the files.
 */
package com.meldano.putonghua.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.data.DatabaseManager;
import com.meldano.putonghua.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /** 62 local test records; the start keeps the 60 newest and deletes the others' recordings. */
    @Test
    public void theStartKeepsTheNewestSixtyTestRecords() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        SQLiteDatabase db = DatabaseManager.getInstance().helper.getWritableDatabase();
        // The dates run from 1000 to 1061, and each row points at a one-byte recording that
        // exists.
        for (int i = 0; i < 62; i++) {
            File audio = new File(dir, "word" + i + ".wav");
            try (FileOutputStream out = new FileOutputStream(audio)) {
                out.write(1);
            }
            ContentValues row = new ContentValues();
            row.put("tid", "t" + i);
            row.put("uid", "u");
            row.put("audio_word", audio.getAbsolutePath());
            row.put("date", 1000L + i);
            db.insert("test", null, row);
        }
        db.close();

        // Clearing the singleton makes the next getInstance build a new manager over the rows just
        // written.
        DatabaseManager.instance = null;
        app.onCreate();

        SQLiteDatabase check = DatabaseManager.getInstance().helper.getReadableDatabase();
        try (Cursor c = check.rawQuery("SELECT MIN(date), COUNT(*) FROM test", null)) {
            c.moveToFirst();
            // Of the 62 rows, 60 are kept and the oldest one left has date 1002, so the rows with
            // 1000 and 1001 and their files word0 and word1 are gone while word2 stays.
            assertEquals(60, c.getInt(1));
            assertEquals(1002L, c.getLong(0));
        }
        check.close();
        assertFalse(new File(dir, "word0.wav").exists());
        assertFalse(new File(dir, "word1.wav").exists());
        assertTrue(new File(dir, "word2.wav").exists());
    }
}
