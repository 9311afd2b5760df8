/*
 * Exercises the list of test records: local records saved to the database, the summary header over
 * them, opening a report, swipe-to-delete, and the retry that loads uploaded results from the
 * server. Records are written with save, and open waits until the adapter holds a header plus one
 * row per record. Rows are found by record id with position. In these tests the adapter keeps a
 * ScoreSummary at index 0, followed by ScoreRecordItem rows with the newest first. delete uses a
 * simulated finger swipe and the row's delete button, and the header's count and average are
 * checked again after each delete.
 */
package com.meldano.putonghua.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.data.DatabaseManager;
import app.data.UserSession;
import app.data.entity.LocalTestRecord;
import app.data.entity.ScoreRecordItem;
import app.data.entity.ScoreSummary;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.widget.LeftSlideContainer;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's local test records (test/record/list). */
@RunWith(RobolectricTestRunner.class)
public class AcyTestRecordTest {

    @Before
    public void setUp() {
        // The session user 7001 matches the userId given to every saved record.
        TestSupport.server();
        UserSession.getInstance().setUserId("7001");
        UserSession.getInstance().setToken("t7001");
    }

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /** A saved test of the user, with its three recordings. */
    private static LocalTestRecord save(String score, long date) throws Exception {
        LocalTestRecord record = new LocalTestRecord();
        record.testId = "101-" + date;
        record.userId = "7001";
        record.score = score;
        // The grade label comes from the app's own helper, so the stored title agrees with the
        // score.
        record.scoreTitle = app.common.AppUtils.getGradeLabel(Float.parseFloat(score));
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Three files exist on disk, so the test can later see which recordings a delete removed.
        record.audioWord = recording(new File(dir, "word_" + date + ".wav"));
        record.audioTerm = recording(new File(dir, "term_" + date + ".wav"));
        record.audioEssay = recording(new File(dir, "essay_" + date + ".wav"));
        record.content = "[]";
        record.result = "{}";
        record.date = date;
        // The save must succeed, because record.id is read afterwards by position and delete.
        assertTrue(DatabaseManager.getInstance().saveTestRecord(record));
        return record;
    }

    private static String recording(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content of the file doesn't matter; only its existence is checked.
            out.write(new byte[44]);
        }
        return file.getAbsolutePath();
    }

    private static AcyTestRecord open(int rows) {
        AcyTestRecord list = Robolectric.buildActivity(AcyTestRecord.class).setup().get();
        // The adapter count is the header plus one row per record. The 100 ms idle lets the
        // recycler lay out its view holders, so findViewHolderForAdapterPosition doesn't return
        // null.
        TestSupport.await(() -> list.adapter.items.size() == rows);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static RecyclerView recycler(AcyTestRecord list) {
        return list.findViewById(R.id.rv);
    }

    /** The row of [record] (its position in the list). */
    private static int position(AcyTestRecord list, LocalTestRecord record) {
        for (int i = 0; i < list.adapter.items.size(); i++) {
            if (list.adapter.items.get(i) instanceof ScoreRecordItem
                    && ((ScoreRecordItem) list.adapter.items.get(i)).id == record.id) return i;
        }
        // Fails the test when no row carries the record's id, for example after it has been
        // deleted.
        throw new AssertionError("no row for record " + record.id);
    }

    /** Drags the row at [position] to the left, as a finger would, and lets it settle. */
    private static View swipeOpen(AcyTestRecord list, int position) {
        RecyclerView rv = recycler(list);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // The drag starts 20 px inside the right edge, at the row's vertical centre.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = rv.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, 50 ms apart and 15 px each, drag the finger 300 px to the left. The up
        // event at x - 300 and the 500 ms idle let the row settle open.
        for (int i = 1; i <= 20; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x - i * 15, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x - 300, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return row;
    }

    /** Swipes the row of [record] open and taps its delete button. */
    private static void delete(AcyTestRecord list, LocalTestRecord record) {
        // The size is taken before the swipe so the wait ends once a row is gone.
        int before = list.adapter.items.size();
        View row = swipeOpen(list, position(list, record));
        // The row view is the LeftSlideContainer itself, and it must be open before its delete
        // button is tapped.
        assertTrue(((LeftSlideContainer) row).isOpen());
        row.findViewById(R.id.btn_del).performClick();
        TestSupport.await(() -> list.adapter.items.size() < before);
    }

    private static ScoreSummary header(AcyTestRecord list) {
        return (ScoreSummary) list.adapter.items.get(0);
    }

    @Test
    public void twoRecordsOpenTheirReportAndASwipeDeletesOne() throws Exception {
        LocalTestRecord older = save("82.5", 1_700_000_000_000L);
        LocalTestRecord newer = save("91.0", 1_700_000_600_000L);
        AcyTestRecord list = open(3);

        // Two records give number 2 and an average of (82.5 + 91.0) / 2 = 86.75, shown as "86.8".
        assertEquals(2, header(list).number);
        assertEquals("86.8", header(list).average);
        assertEquals("二级乙等", header(list).scoreTitle);
        // The newer record sits right under the header.
        assertEquals(1, position(list, newer));

        recycler(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent report = shadowOf(list).getNextStartedActivity();
        assertEquals(AcyTestDetail.class.getName(), report.getComponent().getClassName());
        // The report receives the database id as a string, not the testId.
        assertEquals(String.valueOf(newer.id), report.getStringExtra("id"));

        List<String> commands = new ArrayList<>();
        // The receiver is registered before the delete so it catches the cmd_test_delete sent on
        // the command bus action.
        LocalBroadcastManager.getInstance(list).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                commands.add(intent.getStringExtra("command"));
            }
        }, new IntentFilter("action_command_bus"));
        delete(list, older);

        // The delete removes the database row and the older record's recordings, while the newer
        // record's recording stays.
        assertNull(DatabaseManager.getInstance().getTestRecord(String.valueOf(older.id), "7001"));
        assertFalse(new File(older.audioWord).exists());
        assertFalse(new File(older.audioEssay).exists());
        assertTrue(new File(newer.audioWord).exists());
        assertTrue(commands.contains("cmd_test_delete"));
        // The header is recomputed over the one record left.
        assertEquals(1, header(list).number);
        assertEquals("91.0", header(list).average);
    }

    /** After each delete the average is over the records left (not the count the list opened with). */
    @Test
    public void theAverageIsOverTheRecordsLeftAfterEachDelete() throws Exception {
        LocalTestRecord a = save("80", 1_700_000_000_000L);
        LocalTestRecord b = save("90", 1_700_000_100_000L);
        LocalTestRecord c = save("70", 1_700_000_200_000L);
        AcyTestRecord list = open(4);
        // The opening average is (80 + 90 + 70) / 3 = 80.0.
        assertEquals("80.0", header(list).average);

        delete(list, c);
        // After deleting c, the average is (80 + 90) / 2 = 85.0, and after deleting b it is 80 / 1
        // = 80.0. Dividing by the opening count of 3 would give 56.7 and 26.7 instead.
        assertEquals("85.0", header(list).average);
        delete(list, b);
        assertEquals("80.0", header(list).average);
        assertEquals("二级乙等", header(list).scoreTitle);

        delete(list, a);
        // Deleting the last record shows the empty view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
    }

    /** The error page's retry lists the results the user uploaded (test_score_list). */
    @Test
    public void theRetryListsTheUploadedResultsFromTheServer() {
        StubServer server = TestSupport.server();
        Store.User user = TestSupport.login("考生");
        // The results are added while holding the store's lock.
        synchronized (server.store) {
            server.store.testResults.add(new Store.TestResult(user.id, "真人测评", 78.5f, 1_700_000_000_000L));
            server.store.testResults.add(new Store.TestResult(user.id, "真人测评", 88.0f, 1_700_000_900_000L));
        }
        AcyTestRecord list = Robolectric.buildActivity(AcyTestRecord.class).setup().get();
        // There are no local records, so the empty page appears first.
        TestSupport.await(() -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE);

        list.retryListener.onRetry();
        // The retry brings the two uploaded results, which gives a header plus two rows.
        TestSupport.await(() -> list.adapter.items.size() == 3);
        assertEquals(2, header(list).number);
        // The average is (78.5 + 88.0) / 2 = 83.25, shown as "83.3".
        assertEquals("83.3", header(list).average);
        assertEquals("二级乙等", header(list).scoreTitle);
        // Row 1 is the later result (88.0), which carries its own label, 二级甲等.
        ScoreRecordItem newest = (ScoreRecordItem) list.adapter.items.get(1);
        assertEquals("88.0", newest.score);
        assertEquals("二级甲等", newest.scoreTitle);
        assertEquals(View.VISIBLE, list.findViewById(R.id.container).getVisibility());
    }
}
