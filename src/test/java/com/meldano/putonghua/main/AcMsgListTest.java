package com.meldano.putonghua.main;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.meldano.putonghua.TestSupport;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AcMsgListTest {
    private Runnable restoreMessages;
    private Runnable restoreBefore;

    @After
    public void tearDown() {
        if (restoreMessages != null) restoreMessages.run();
        if (restoreBefore != null) restoreBefore.run();
        TestSupport.resetProcess();
    }

    /**
     * notice.message and find.before are A_shell's server methods: until they are merged, minimal
     * ones here. 3 days of a time header and 8 messages: 27 rows, 20 to a page. Message 1 of each
     * day asks find.before first, which sends it on to the online test.
     */
    private void standIns() throws Exception {
        JSONArray all = new JSONArray();
        for (int day = 1; day <= 3; day++) {
            all.put(new JSONObject().put("style", "notice_message_time").put("title", "12月" + day + "日"));
            for (int i = 1; i <= 8; i++) {
                all.put(new JSONObject().put("style", "notice_message_item").put("id", day + "-" + i)
                        .put("title", "第" + day + "天消息" + i).put("content", "内容").put("before", i == 1)
                        .put("url", "putonghua://rank/prevWin").put("login", false));
            }
        }
        restoreMessages = Screens.standIn("notice.message", call -> StubServer.page(all, call.params, 20));
        restoreBefore = Screens.standIn("find.before", call ->
                new JSONObject().put("type", "location").put("url", "putonghua://test/online?from=" + call.params.optString("id")));
    }

    /** The messages come in pages of time headers and messages; a tap opens a message's url, or asks find.before first. */
    @Test
    public void messagesArePagedAndOpen() throws Exception {
        TestSupport.server();
        standIns();
        AcMsgList screen = Robolectric.buildActivity(AcMsgList.class).setup().get();
        TestSupport.await(() -> screen.getAdapter().getItemCount() > 0);
        assertEquals(20, screen.getAdapter().getItemCount());
        screen.loadMessages(false);
        TestSupport.await(() -> screen.getAdapter().getItemCount() == 27);
        assertEquals(View.GONE, screen.binding.lyEmpty.getVisibility());

        RecyclerView list = screen.binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        assertNotNull(Screens.text(list, "12月1日"));
        card(Screens.text(list, "第1天消息2")).performClick();
        assertEquals(AcRankingReward.class.getName(), Screens.nextIntent().getComponent().getClassName());

        card(Screens.text(list, "第1天消息1")).performClick();
        TestSupport.await(() -> shadowNext() != null);
        assertEquals("1-1", last.getStringExtra("from"));
        assertEquals(AcRealTest.class.getName(), last.getComponent().getClassName());
    }

    private static View card(View v) {
        while (!(v instanceof androidx.cardview.widget.CardView)) v = (View) v.getParent();
        return v;
    }

    private Intent last;

    private Intent shadowNext() {
        last = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return last;
    }
}
