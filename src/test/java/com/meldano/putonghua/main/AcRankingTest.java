package com.meldano.putonghua.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.consumer.BindingViewHolder;
import app.ui.binding.HolderRankHeaderBinding;
import app.ui.binding.HolderRankItemBinding;
import app.ui.binding.ItemRankUserBinding;
import com.meldano.putonghua.TestSupport;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AcRankingTest {
    /**
     * One week in milliseconds: 7 * 24 * 3,600,000 = 604,800,000. The L suffixes keep the product
     * in long.
     */
    static final long WEEK = 7L * 24 * 3600_000L;

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /** A result of [u] [weeksAgo] weeks back (0 = now). */
    static void result(StubServer server, Store.User u, float score, int weeksAgo) {
        // weeksAgo * WEEK multiplies int by long, so it stays in long. For example, 21 weeks is
        // 12,700,800,000 ms, far beyond the int range.
        server.store.testResults.add(new Store.TestResult(u.id, "真人测评", score, System.currentTimeMillis() - weeksAgo * WEEK));
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Three users in the order of their best score this week; the caller's figures and the three header links. */
    @Test
    public void theRankingListsThisWeeksUsersByBestScore() {
        StubServer server = TestSupport.server();
        server.store.testResults.clear();
        Store.User other = server.store.createUser("李雷");
        Store.User third = server.store.createUser("韩梅梅");
        Store.User me = TestSupport.login("小明");
        // Best scores this week are 李雷 92.5, 小明 85 (the higher of 79 and 85) and 韩梅梅 78. Her 99 is
        // a week old and does not count, so 小明 ranks second.
        result(server, other, 92.5f, 0);
        result(server, me, 79f, 0);
        result(server, me, 85f, 0);
        result(server, third, 78f, 0);
        result(server, third, 99f, 1);

        Screens.open("putonghua://rank");
        AcRanking ranking = Screens.next(AcRanking.class);
        RecyclerView list = ranking.binding.recyclerView;
        // The screen's list has two rows: the caller's header and one row holding the board in its
        // own RecyclerView.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        HolderRankHeaderBinding head = (HolderRankHeaderBinding) ((BindingViewHolder<?, ?>) list.findViewHolderForAdapterPosition(0)).getVb();
        assertEquals("小明", head.tvName.getText().toString());
        assertEquals("85", head.tv1.getText().toString());
        assertEquals("2", head.tv2.getText().toString());
        assertEquals("第2名 | 二级乙等", head.tv3.getText().toString());
        assertEquals(View.VISIBLE, head.lyWeekRanking.getVisibility());

        HolderRankItemBinding row = (HolderRankItemBinding) ((BindingViewHolder<?, ?>) list.findViewHolderForAdapterPosition(1)).getVb();
        // Lets the inner list receive its data before it is laid out and read.
        Screens.idle(400);
        layout(row.recyclerView);
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < row.recyclerView.getChildCount(); i++) {
            ItemRankUserBinding user = (ItemRankUserBinding) ((app.recycler.BaseViewHolderAdapter<?, ?>) row.recyclerView.getChildViewHolder(row.recyclerView.getChildAt(i))).getVb();
            board.append(user.tvRanking.getText()).append(user.tvName.getText()).append(user.tvSource.getText())
                    .append(user.tvName.getCurrentTextColor() == ranking.getAccentColor() ? "*" : "").append(' ');
        }
        assertEquals("1李雷92.5分 2小明85分* 3韩梅梅78分 ", board.toString());

        head.btnTest.performClick();
        assertEquals(AcRealTest.class.getName(), Screens.nextIntent().getComponent().getClassName());
        head.ly4.performClick();
        assertEquals(AcRankingMyReward.class.getName(), Screens.nextIntent().getComponent().getClassName());
        head.btnWeekRanking.performClick();
        assertEquals("上周获奖名单", Screens.nextIntent().getStringExtra("title"));
    }

    /** The ranking needs a login: a guest is sent to the login screen. */
    @Test
    public void aGuestIsSentToLogin() {
        TestSupport.server();
        Screens.open("putonghua://rank");
        // Without a login, the rank link starts AcyLogin, and a query on the link does not change
        // that.
        assertEquals(AcyLogin.class.getName(), Screens.nextIntent().getComponent().getClassName());
        // a link with a query is the same page
        Screens.open("putonghua://rank?from=msg");
        assertEquals(AcyLogin.class.getName(), Screens.nextIntent().getComponent().getClassName());
    }

    /** Last week's winners: the first place, and places two to six (five avatars shown). */
    @Test
    public void lastWeeksWinnersFillTheTwoCards() {
        StubServer server = TestSupport.server();
        server.store.testResults.clear();
        String[] names = {"甲", "乙", "丙", "丁", "戊", "己", "庚"};
        // Seven users score 90 down to 84, all a week back. 甲 takes first, 乙 to 己 are places two
        // to six, and 庚 in seventh shows nowhere.
        for (int i = 0; i < names.length; i++) {
            Store.User u = server.store.createUser(names[i]);
            u.portrait = server.origin() + "/files/img/avatar" + i + ".png";
            result(server, u, 90 - i, 1);
        }
        // A score from this week is higher than all of last week's, but it must not appear among
        // last week's winners.
        result(server, server.store.createUser("本周"), 100, 0);
        Screens.open("putonghua://rank/prevWin?title=上周获奖名单");
        AcRankingReward winners = Screens.next(AcRankingReward.class);
        TestSupport.await(() -> winners.binding.ly2.text1.getText().length() > 0);
        assertEquals("一等奖（第1名）", winners.binding.ly1.text1.getText().toString());
        assertEquals("甲", winners.binding.ly1.text2.getText().toString());
        assertEquals("1个月VIP会员", winners.binding.ly1.text3.getText().toString());
        assertEquals("优秀奖（第2-6名）", winners.binding.ly2.text1.getText().toString());
        assertEquals("乙、丙、丁、戊、己", winners.binding.ly2.text2.getText().toString());
    }

    /** My rewards: none gives the button to take a test; past prizes give one card each, newest first. */
    @Test
    public void myRewardsListPastPrizesOrOfferATest() {
        StubServer server = TestSupport.server();
        server.store.testResults.clear();
        Store.User me = TestSupport.login("小红");
        Store.User rival = server.store.createUser("小刚");
        Screens.open("putonghua://rank/myreward");
        AcRankingMyReward none = Screens.next(AcRankingMyReward.class);
        TestSupport.await(() -> none.binding.lyEmpty.getVisibility() == View.VISIBLE);
        none.binding.btnStart.performClick();
        assertEquals(AcyTestPreview.class.getName(), Screens.nextIntent().getComponent().getClassName());

        // Last week 小红 95 beats 80, a first prize. Two weeks back 96 beats her 88, so she places
        // second. This week's 70 gives nothing yet. Newest first, item 0 is the first prize and
        // item 1 the second place.
        result(server, me, 95, 1);
        result(server, rival, 80, 1);
        result(server, rival, 96, 2);
        result(server, me, 88, 2);
        result(server, me, 70, 0);
        Screens.open("putonghua://rank/myreward");
        AcRankingMyReward mine = Screens.next(AcRankingMyReward.class);
        TestSupport.await(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, mine.binding.lyEmpty.getVisibility());
        assertTrue(mine.getAdapter().getItems().get(0).getTitle(), mine.getAdapter().getItems().get(0).getTitle().endsWith("一等奖"));
        assertTrue(mine.getAdapter().getItems().get(1).getTitle(), mine.getAdapter().getItems().get(1).getTitle().endsWith("优秀奖"));
        assertTrue(mine.getAdapter().getItems().get(1).getSubtitle().contains("第2名 · 最高分88分"));

        // Twenty to a page: a load-more asks for the next page and adds it.
        for (int week = 3; week <= 21; week++) result(server, me, 60, week);
        Screens.open("putonghua://rank/myreward");
        AcRankingMyReward many = Screens.next(AcRankingMyReward.class);
        TestSupport.await(() -> many.getAdapter().getItemCount() == 20);
        many.binding.refreshLayout.autoLoadMore();
        TestSupport.await(() -> many.getAdapter().getItemCount() == 21);
        assertTrue(many.getAdapter().getItems().get(20).getTitle().endsWith("一等奖"));
    }
}
