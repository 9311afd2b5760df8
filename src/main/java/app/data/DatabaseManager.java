/*
 * Stores practice essays and test records in a local SQLite database with two tables, essay and
 * test, which the nested helper creates on first open. The shared object is reached through
 * getInstance, which throws until the static instance field holds an object. Each public method
 * gets a handle from the helper, runs its statements, and closes the handle in a finally block,
 * keeping it in the shared database field meanwhile. The save methods insert or update a row, then
 * read it back to copy the generated _ID onto the object passed in.
 */
package app.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.common.AppUtils2;
import app.data.entity.Essay;
import app.data.entity.LocalTestRecord;

public class DatabaseManager {
    public static DatabaseManager instance;
    public DatabaseHelper helper;
    /**
     * Reassigned at the start of every method and closed in its finally block, so outside a call
     * it should not be relied on as open.
     */
    public SQLiteDatabase database;
    public static DatabaseManager getInstance() {
        if (instance == null) {
            // Callers get a RuntimeException rather than null when no instance has been stored.
            throw new RuntimeException("DB is not init");
        }
        return instance;
    }

    public DatabaseManager(Context context) {
        // Only builds the helper. No database file is opened until a method calls
        // getWritableDatabase.
        helper = new DatabaseHelper(context, "putonghua", null, 1);
    }

    /**
     * Returns the newest essay row for this essay and member, or null when nothing matches or
     * anything throws. Every method here is synchronized because they share and close the one
     * database field, and overlapping calls would close each other's handle.
     */
    @SuppressLint("Range")
    public synchronized Essay getEssay(String essayId, String memberId) {
        Essay essay = null;
        try {
            database = helper.getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM essay WHERE essay_id=? AND member_id=? ORDER BY _ID DESC", new String[] {
                essayId, memberId
            });
            // moveToFirst is false on an empty result, which leaves essay null.
            if (cursor != null && cursor.moveToFirst()) {
                essay = new Essay();
                // getColumnIndex returns -1 for an unknown column name, which makes the getter
                // throw. The catch then returns null for the whole read.
                essay.id = cursor.getInt(cursor.getColumnIndex("_ID"));
                essay.essayId = cursor.getString(cursor.getColumnIndex("essay_id"));
                essay.memberId = cursor.getString(cursor.getColumnIndex("member_id"));
                essay.score = cursor.getString(cursor.getColumnIndex("score"));
                essay.fluency = cursor.getString(cursor.getColumnIndex("fluency"));
                essay.completion = cursor.getString(cursor.getColumnIndex("completion"));
                essay.audio = cursor.getString(cursor.getColumnIndex("audio"));
                essay.time = cursor.getInt(cursor.getColumnIndex("time"));
                essay.result = cursor.getString(cursor.getColumnIndex("result"));
                essay.content = cursor.getString(cursor.getColumnIndex("content"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Also runs after the return in the catch, so the handle is closed on both the normal
            // and the exception path.
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return essay;
    }

    @SuppressLint("Range")
    public synchronized LocalTestRecord getTestRecord(String testId, String userId) {
        LocalTestRecord record = null;
        try {
            database = helper.getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM test WHERE _ID=? AND uid=?", new String[] {
                    testId, userId
            });
            if (cursor != null && cursor.moveToFirst()) {
                record = new LocalTestRecord();
                record.id = cursor.getInt(cursor.getColumnIndex("_ID"));
                record.testId = cursor.getString(cursor.getColumnIndex("tid"));
                record.userId = cursor.getString(cursor.getColumnIndex("uid"));
                record.score = cursor.getString(cursor.getColumnIndex("score"));
                record.scoreTitle = cursor.getString(cursor.getColumnIndex("score_title"));
                record.singleWord = cursor.getString(cursor.getColumnIndex("single_word"));
                record.singleTerm = cursor.getString(cursor.getColumnIndex("single_term"));
                record.singleEssay = cursor.getString(cursor.getColumnIndex("single_essay"));
                record.singleProposition = cursor.getString(cursor.getColumnIndex("single_proposition"));
                // The column name tone_phonologyd must match the spelling used in onCreate and in
                // the insert of saveTestRecord.
                record.tonePhonology = cursor.getString(cursor.getColumnIndex("tone_phonologyd"));
                record.toneTone = cursor.getString(cursor.getColumnIndex("tone_tone"));
                record.toneFluency = cursor.getString(cursor.getColumnIndex("tone_fluency"));
                record.toneCompletion = cursor.getString(cursor.getColumnIndex("tone_completion"));
                record.wordTime = cursor.getInt(cursor.getColumnIndex("word_time"));
                record.termTime = cursor.getInt(cursor.getColumnIndex("term_time"));
                record.essayTime = cursor.getInt(cursor.getColumnIndex("essay_time"));
                record.audioWord = cursor.getString(cursor.getColumnIndex("audio_word"));
                record.audioTerm = cursor.getString(cursor.getColumnIndex("audio_term"));
                record.audioEssay = cursor.getString(cursor.getColumnIndex("audio_essay"));
                record.result = cursor.getString(cursor.getColumnIndex("result"));
                record.content = cursor.getString(cursor.getColumnIndex("content"));
                // The test table stores date as INTEGER and it is read back as a long. The essay
                // table's date is text produced by SQLite's datetime.
                record.date = cursor.getLong(cursor.getColumnIndex("date"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return record;
    }

    /**
     * Inserts a new row on every call, then finds it again by tid, uid and date to learn its _ID.
     * Returns false when the insert throws or the lookup finds nothing.
     */
    public synchronized boolean saveTestRecord(LocalTestRecord record) {
        boolean result = true;
        try {
            database = helper.getWritableDatabase();
            // The bound values must follow the column list exactly: 21 columns to 21 placeholders,
            // in the same order.
            database.execSQL("INSERT INTO test (tid,uid,score,score_title,single_word,single_term,single_essay,single_proposition,tone_phonologyd,tone_tone,tone_fluency,tone_completion,word_time,term_time,essay_time,audio_word,audio_term,audio_essay,result,content,date) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[] {
                    record.testId,
                    record.userId,
                    record.score,
                    record.scoreTitle,
                    record.singleWord,
                    record.singleTerm,
                    record.singleEssay,
                    record.singleProposition,
                    record.tonePhonology,
                    record.toneTone,
                    record.toneFluency,
                    record.toneCompletion,
                    record.wordTime,
                    record.termTime,
                    record.essayTime,
                    record.audioWord,
                    record.audioTerm,
                    record.audioEssay,
                    record.result,
                    record.content,
                    record.date
                });

            // rawQuery only takes string arguments, so date is passed as text. SQLite applies the
            // column's INTEGER affinity to it, so a stored 42 matches "42". With no ORDER BY, if
            // two rows share tid, uid and date, SQLite decides which one comes first.
            Cursor cursor = database.rawQuery("SELECT * FROM test WHERE tid=? AND uid=? AND date=?", new String[] {
                record.testId, record.userId, String.valueOf(record.date)
            });
            if (cursor != null && cursor.moveToFirst()) {
                // The generated key is written back onto the caller's object, so record.id is
                // usable after a true result.
                record.id = cursor.getInt(cursor.getColumnIndex("_ID"));
                cursor.close();
            } else {
                result = false;
            }
        } catch (Exception e) {
            AppUtils2.logDebug("store error:" + e.toString());
            result = false;
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return result;
    }

    /**
     * 存储文章
     */
    public synchronized boolean saveEssay(Essay essay) {
        boolean result = true;
        try {
            database = helper.getWritableDatabase();
            int count = 0;
            // Only a positive id is checked, so 0 or a negative id goes straight to insert. For
            // example, id 7 with row 7 present is updated, while id 7 with no such row is inserted
            // as a new row with a new key.
            if (essay.id > 0) {
                // 使用ID检查
                Cursor cursor = database.rawQuery("SELECT COUNT(*) as size FROM essay WHERE _ID=?", new String[] {
                    String.valueOf(essay.id)
                });
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getInt(cursor.getColumnIndex("size"));
                    cursor.close();
                }

                if (count > 0) {
                    // The update leaves essay_id and member_id as they were and sets date to the
                    // current local time.
                    database.execSQL("UPDATE essay SET score=?, fluency=?, completion=?, audio=?, time=?, result=?, content=?, date=datetime('now','localtime') WHERE _ID=?",
                        new Object[] {
                            essay.score,
                            essay.fluency,
                            essay.completion,
                            essay.audio,
                            essay.time,
                            essay.result,
                            essay.content,
                            essay.id
                        });
                    // Returning here still runs the finally block, so the database is closed, and
                    // essay.id keeps its value.
                    return true;
                }
            }
            // The date column is filled by SQLite as local-time text, not taken from the essay
            // object.
            database.execSQL("INSERT INTO essay (essay_id,member_id,score,fluency,completion,audio,time,result,content,date) VALUES (?,?,?,?,?,?,?,?,?,datetime('now','localtime'))",
                new Object[] {
                    essay.essayId,
                    essay.memberId,
                    essay.score,
                    essay.fluency,
                    essay.completion,
                    essay.audio,
                    essay.time,
                    essay.result,
                    essay.content
                });

            // No unique constraint covers essay_id and member_id. After repeated inserts this can
            // match several rows, and the one with the highest _ID, the row just inserted, is used.
            Cursor cursor = database.rawQuery("SELECT * FROM essay WHERE essay_id=? AND member_id=? ORDER BY _ID DESC", new String[] {
                essay.essayId, essay.memberId
            });
            if (cursor != null && cursor.moveToFirst()) {
                // Copies the new key back, so a later saveEssay call with this object takes the
                // update branch.
                essay.id = cursor.getInt(cursor.getColumnIndex("_ID"));
                cursor.close();
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return result;
    }

    /**
     * An inner rather than static class, so each helper is created through a DatabaseManager
     * object, as the constructor does.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // The factory argument is ignored and null is passed on, so the default cursor type is
            // used.
            super(context, name, null, version);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this only when the database file is first created. "if not
            // exists" leaves existing tables alone if it runs again.
            StringBuilder sql = new StringBuilder();
            sql.append("create table if not exists ");
            sql.append("essay (");
            // _ID INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts that omit _ID get a key
            // assigned, which the save methods then read back.
            sql.append("_ID INTEGER PRIMARY KEY, ");
            // essay_id and member_id are NOT NULL, so saving an essay with either one null makes
            // the insert throw and saveEssay return false.
            sql.append("essay_id TEXT NOT NULL, ");
            sql.append("member_id TEXT NOT NULL, ");
            sql.append("score TEXT, ");
            sql.append("fluency TEXT, ");
            sql.append("completion TEXT, ");
            sql.append("audio TEXT, ");
            sql.append("time INTEGER, ");
            sql.append("result TEXT, ");
            sql.append("content TEXT, ");
            sql.append("date TEXT");
            sql.append(")");
            db.execSQL(sql.toString());

            StringBuilder test = new StringBuilder();

            test.append("create table if not exists ");
            test.append("test (");
            test.append("_ID INTEGER PRIMARY KEY, ");
            test.append("tid TEXT NOT NULL, ");
            test.append("uid TEXT NOT NULL, ");
            test.append("score TEXT, ");
            test.append("score_title TEXT, ");
            test.append("single_word TEXT, ");
            test.append("single_term TEXT, ");
            test.append("single_essay TEXT, ");
            test.append("single_proposition TEXT, ");
            test.append("tone_phonologyd TEXT, ");
            test.append("tone_tone TEXT, ");
            test.append("tone_fluency TEXT, ");
            test.append("tone_completion TEXT, ");
            test.append("word_time INTEGER, ");
            test.append("term_time INTEGER, ");
            test.append("essay_time INTEGER, ");
            test.append("audio_word TEXT, ");
            test.append("audio_term TEXT, ");
            test.append("audio_essay TEXT, ");
            // Here content comes before result, unlike in the insert. This does not matter because
            // the insert names its columns.
            test.append("content TEXT, ");
            test.append("result TEXT, ");
            test.append("date INTEGER");
            test.append(")");
            db.execSQL(test.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
