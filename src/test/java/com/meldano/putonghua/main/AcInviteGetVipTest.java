/*
 * Robolectric test of AcInviteGetVip, where five friends registered within the campaign earn seven
 * days of membership. Friends are added through the stub server's MemberApi and fill the page's
 * five name slots in order. The countdown is read back from three text fields as seconds. The
 * rules sheet opens in its own window, so its texts are found by searching every root view
 * WindowManagerGlobal holds. After the fifth friend, requestInviteMembers reloads the page, which
 * then shows the reward state.
 */
package com.meldano.putonghua.main;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ui.binding.PageLayoutBinding;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import stubs.server.MemberApi;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AcInviteGetVipTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /** The countdown's hh:mm:ss in seconds. */
    private static long secondsLeft(PageLayoutBinding vb) {
        // Computes hours*3600 + minutes*60 + seconds. For example, 23, 59 and 58 give 86398.
        // parseLong throws on empty text, which is why the test first waits for textOne to be
        // filled.
        return Long.parseLong(vb.textOne.getText().toString()) * 3600 + Long.parseLong(vb.textTwo.getText().toString()) * 60
                + Long.parseLong(vb.textEight.getText().toString());
    }

    /** A text of the popup window shown over the page. */
    private static TextView popupText(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Walks every attached window root by name; the first root that contains the id wins.
        // AssertionError is thrown when none does.
        for (String name : windows.getViewRootNames()) {
            View found = find(windows.getRootView(name), id);
            if (found != null) return (TextView) found;
        }
        throw new AssertionError("no popup");
    }

    /**
     * Depth-first search that returns the view itself on a match, else the first match among its
     * children in order, else null.
     */
    private static View find(View view, int id) {
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Two friends in: their names fill two of five slots and the campaign counts down; the rules
     * sheet opens; the fifth friend earns the reward.
     */
    @Test
    public void theInvitePageShowsTheFriendsAndTheCountdown() throws Exception {
        StubServer server = TestSupport.server();
        Store.User user = AcyAccountTest.loggedIn(server, "13200007777", "");
        MemberApi invites = MemberApi.of(server);
        for (String name : new String[]{"小红", "小刚"}) invites.friendRegistered(user, server.store.createUser(name));

        AcInviteGetVip page = Robolectric.buildActivity(AcInviteGetVip.class).setup().get();
        PageLayoutBinding vb = page.binding;
        // timer is set once the page has its campaign data; the slot texts are read only after
        // that.
        TestSupport.await(() -> page.timer != null);
        assertEquals("小红", vb.textThree.getText().toString());
        assertEquals("小刚", vb.textFour.getText().toString());
        assertEquals("待邀请", vb.textFive.getText().toString());
        assertEquals("邀请5位好友注册，即可免费领取7天会员", vb.textNine.getText().toString());
        assertEquals("立即邀请", vb.titleText.getText().toString());
        assertEquals(View.VISIBLE, vb.layoutFour.getVisibility());
        assertEquals(View.GONE, vb.iconTwo.getVisibility());
        TestSupport.await(() -> !vb.textOne.getText().toString().isEmpty());
        long left = secondsLeft(vb);
        // The campaign lasts 24 hours, so just after opening more than 23 hours and at most 24
        // hours remain.
        assertTrue(String.valueOf(left), left > 23 * 3600 && left <= 24 * 3600);
        // The page's timer ticks each second of the wall clock.
        TestSupport.await(() -> secondsLeft(vb) == left - 2);

        vb.frameContainer.performClick();
        // Idles the main looper for one second so the rules popup is attached before the window
        // search.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        TextView rule = popupText(R.id.tv_rule_desc2);
        assertEquals("活动开始后24小时内邀请满5位好友，7天会员自动到账", rule.getText().toString());
        assertEquals("活动规则", popupText(R.id.tv_rule_title).getText().toString());

        // Three more friends bring the total to five.
        for (String name : new String[]{"小丽", "小军", "小芳"}) invites.friendRegistered(user, server.store.createUser(name));
        // The page is not expected to notice new friends on its own, so the test asks it to
        // reload.
        page.requestInviteMembers();
        TestSupport.await(() -> vb.iconTwo.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, vb.layoutFour.getVisibility());
        // textThree to textSeven are slots one to five, so the fifth friend lands in textSeven.
        assertEquals("小芳", vb.textSeven.getText().toString());
        assertEquals("已成功邀请5位好友，7天会员已到账", vb.textNine.getText().toString());
    }
}
