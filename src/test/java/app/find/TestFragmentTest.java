/*
 * Robolectric tests of the main screen's test tab. Each test builds AcyMain through openMain,
 * which waits until the tab's IndexAdapter holds its four rows, then checks the rows' texts and
 * what taps on them start. Data comes from the StubServer that TestSupport.server starts and from
 * users made by TestSupport.login. Some tests write the server's Store directly, under its lock,
 * or the app's local SQLite database before the screen loads or reloads. Reloads go through
 * ShellTests.reloadAndWait, so assertions run after the adapter reports new rows; tearDown clears
 * process-wide state so no test sees another's server or session.
 */
package app.find;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import app.common.CommandBus;
import app.data.DatabaseManager;
import app.index.adapter.IndexAdapter;
import com.meldano.putonghua.R;
import com.meldano.putonghua.ShellTests;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.main.AcRealTest;
import com.meldano.putonghua.main.AcyD2YJPractice;
import com.meldano.putonghua.main.AcyEssayList;
import com.meldano.putonghua.main.AcyLogin;
import com.meldano.putonghua.main.AcyMain;
import com.meldano.putonghua.main.Screens;
import com.meldano.putonghua.layer.D2YJPracticeDetail;
import com.meldano.putonghua.layer.PopSignIn;
import stubs.server.ShellState;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall window lets the list lay out all four rows, which the tests reach through rv.getChildAt
 * and findViewHolderForAdapterPosition; both return only rows that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class TestFragmentTest {

    @After
    public void tearDown() {
        // Stops the server and clears the static singletons, so the next test's App does not
        // inherit this test's session, database or broadcast receivers.
        TestSupport.resetProcess();
    }

    private static AcyMain openMain() {
        // setup() drives the activity to resumed, but the rows arrive later from network answers
        // on the main looper, so the next line idles it until exactly four rows exist (or fails
        // after 10 s).
        AcyMain main = Robolectric.buildActivity(AcyMain.class).setup().get();
        TestSupport.await(() -> main.testFragment.getAdapter().getItems().size() == 4);
        return main;
    }

    private static String text(AcyMain main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Adds a finished test straight into the server's Store; parts fill the named part scores in
     * order, so fewer than four values leave the rest unset and more than four overrun names.
     */
    private static void upload(Store.User user, String title, float score, long time, float... parts) {
        Store store = TestSupport.server().store;
        Store.TestResult r = new Store.TestResult(user.id, title, score, time);
        String[] names = {"声韵分", "调型分", "流畅度分", "完整度分"};
        for (int i = 0; i < parts.length; i++) r.parts.put(names[i], parts[i]);
        // Writes to the store under its lock, as TestSupport.login does.
        synchronized (store) {
            store.testResults.add(r);
        }
    }

    /** The stand-in's rows in order; a tool card opens its url; the wrong-word book's card counts its entries. */
    @Test
    public void theTestTabShowsTheIndexRows() throws Exception {
        // Started before the activity so the api.base property already points at this server when
        // the app reads it.
        TestSupport.server();
        AcyMain main = openMain();
        IndexAdapter adapter = main.testFragment.getAdapter();
        // Expected row order: score card, tool box, single tool, banner.
        assertEquals(IndexAdapter.ViewType.index_score, adapter.getItems().get(0).getItemViewType());
        assertEquals(IndexAdapter.ViewType.index_main_tool_box, adapter.getItems().get(1).getItemViewType());
        assertEquals(IndexAdapter.ViewType.index_main_tool, adapter.getItems().get(2).getItemViewType());
        assertEquals(IndexAdapter.ViewType.index_banner, adapter.getItems().get(3).getItemViewType());
        // With nobody logged in, the score card shows "-" and the exam-date prompt.
        assertEquals("-", text(main, R.id.tv_score1));
        assertEquals("设置考试时间", text(main, R.id.tv_time));
        assertEquals("错题本", text(main, R.id.tv_err_title));

        // Child 2 is the index_main_tool row; its first frame starts AcyEssayList with id "1".
        ViewGroup tools = (ViewGroup) main.testFragment.getBinding().rv.getChildAt(2);
        tools.findViewById(R.id.frame_one).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AcyEssayList.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("id"));
        // 读多音节词语 opens the drill of terms
        ((ViewGroup) main.testFragment.getBinding().rv.getChildAt(1)).findViewById(R.id.frame_two).performClick();
        AcyD2YJPractice multi = Screens.next(AcyD2YJPractice.class);
        D2YJPracticeDetail terms = multi.findViewById(R.id.detail);
        // The drill's words load asynchronously, so the test waits for the first one before
        // reading the title.
        TestSupport.await(() -> terms.words != null && "宝贝".equals(terms.words.get(0).title));
        assertEquals("读多音节词语", AcyD2YJPractice.getHeadBar(multi).titleView.getText().toString());

        // The banner row is adapter position 3; ViewPager2 keeps its pages in an inner
        // RecyclerView, its first child, from which the page on screen is taken and clicked.
        IndexAdapter.BannerHolder banner = (IndexAdapter.BannerHolder) main.testFragment.getBinding().rv.findViewHolderForAdapterPosition(3);
        androidx.viewpager2.widget.ViewPager2 pager = banner.getBanner().getViewPager2();
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0);
        assertEquals(2, pager.getCurrentItem());
        pages.getLayoutManager().findViewByPosition(pager.getCurrentItem()).performClick();
        assertEquals(AcRealTest.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A reload (on a login) replaces the rows instead of appending them again; the wrong-word
        // book's card counts the user's wrongly read character and term.
        TestSupport.login("小赵");
        // Records two entries for the logged-in user through the app's request layer.
        TestSupport.call("test.recordCollection", new JSONObject().put("words", "1001,2001"));
        // The cmd_login command makes the tab reload; four rows afterwards shows the rows were
        // replaced rather than appended, and "2" counts both recorded entries.
        ShellTests.reloadAndWait(adapter, () -> CommandBus.send(main, "cmd_login", null));
        assertEquals(4, adapter.getItems().size());
        assertEquals("2", text(main, R.id.tv_err_num));
    }

    /** The card shows the user's latest uploaded test with its grade; a local record takes its place. */
    @Test
    public void theScoreCardShowsTheLatestTestAndTheLocalRecordOverridesIt() {
        // Two uploads with times 1000 and 2000: the card shows the later one, "模拟测试 2", with 88
        // and parts 34 and 14.
        Store.User user = TestSupport.login("小林");
        upload(user, "模拟测试 1", 78.5f, 1000L, 30f, 20f, 15f, 13.5f);
        upload(user, "模拟测试 2", 88f, 2000L, 34f, 24f, 16f, 14f);
        AcyMain main = openMain();
        assertEquals("模拟测试 2", text(main, R.id.tv_title2));
        // A whole score of 88f is shown as "88分" without a decimal.
        assertEquals("88分", text(main, R.id.tv_score1));
        assertEquals("二级甲等", text(main, R.id.tv_score2));
        assertEquals("34", text(main, R.id.tv_score_one1));
        assertEquals("14", text(main, R.id.tv_score_four1));

        // A row in the local "test" table for the same uid; after loadIndexData the card shows it
        // in parentheses, "(92.5分)", with grade and parts taken from the row's columns.
        SQLiteDatabase db = DatabaseManager.getInstance().helper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("tid", "local");
        row.put("uid", user.id);
        row.put("score", "92.5");
        row.put("score_title", "一级乙等");
        row.put("tone_phonologyd", "36");
        row.put("tone_tone", "25");
        row.put("tone_fluency", "17");
        row.put("tone_completion", "14.5");
        row.put("date", System.currentTimeMillis());
        db.insert("test", null, row);
        // Closed before the reload so the app reads the inserted row.
        db.close();
        main.testFragment.loadIndexData();
        TestSupport.await(() -> text(main, R.id.tv_score1).equals("(92.5分)"));
        assertEquals("一级乙等", text(main, R.id.tv_score2));
        assertEquals("36", text(main, R.id.tv_score_one1));
        assertEquals("14.5", text(main, R.id.tv_score_four1));
    }

    /** The picker opens on the suggested day; the chosen day is kept by index.setDate and shown after a reload. */
    @Test
    public void theExamDateIsSavedAndShownAgain() {
        Store.User user = TestSupport.login("小陈");
        AcyMain main = openMain();
        // Tapping the date opens a picker; confirming without changing anything takes the
        // suggested day, 30 days from today.
        main.findViewById(R.id.tv_time).performClick();
        ViewGroup content = main.findViewById(android.R.id.content);
        TextView confirm = Screens.text(content, "确定");
        confirm.performClick();
        TestSupport.await(() -> text(main, R.id.tv_time).equals("距离考试还有30天"));
        // The chosen day reaches the server as an ISO date under the user's id.
        assertEquals(LocalDate.now().plusDays(30).toString(), ShellState.of(TestSupport.server()).examDates.get(user.id));

        // After a reload the text is rebuilt from the date the server returns, not from the
        // picker.
        ShellTests.reloadAndWait(main.testFragment.getAdapter(), () -> main.testFragment.loadIndexData());
        assertEquals("距离考试还有30天", text(main, R.id.tv_time));
    }

    /**
     * A guest, with no login: both the exam date and the sign-in button start AcyLogin, and no
     * dialog is opened.
     */
    @Test
    public void aGuestIsSentToLoginFromTheExamDateAndTheSignIn() {
        TestSupport.server();
        AcyMain main = openMain();
        main.findViewById(R.id.tv_time).performClick();
        assertEquals(AcyLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_sign_in).performClick();
        assertEquals(AcyLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Two days signed before today: the third day of the week waits for today's sign-in. */
    @Test
    public void theSignInOpensTheWeekWithTodayWaiting() {
        Store.User user = TestSupport.login("小吴");
        Store store = TestSupport.server().store;
        synchronized (store) {
            // Sign-ins two and one days ago, plus one five days ago; the expected week marks days
            // 1 and 2 as signed, so the older day does not extend the run.
            store.signIns.put(user.id, new java.util.ArrayList<>(java.util.Arrays.asList(
                    LocalDate.now().minusDays(2).toString(), LocalDate.now().minusDays(1).toString(),
                    LocalDate.now().minusDays(5).toString())));
        }
        AcyMain main = openMain();
        // Today is not yet signed, so the button still reads "签到".
        assertEquals("签到", text(main, R.id.tv_sign_in));
        main.findViewById(R.id.tv_sign_in).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PopSignIn);
        PopSignIn pop = (PopSignIn) dialog;
        assertEquals("第1天\n已签到", pop.getVb().firstItem.textOne.getText().toString());
        assertEquals("第2天\n已签到", pop.getVb().secondItem.textOne.getText().toString());
        assertEquals("第3天", pop.getVb().thirdItem.textOne.getText().toString());
        // The third day's progress bar shows it is the one waiting; the fourth day's stays hidden.
        assertEquals(View.VISIBLE, pop.getVb().thirdItem.progressBar.getVisibility());
        assertEquals("第4天", pop.getVb().fourthItem.textOne.getText().toString());
        assertEquals(View.GONE, pop.getVb().fourthItem.progressBar.getVisibility());
    }
}
