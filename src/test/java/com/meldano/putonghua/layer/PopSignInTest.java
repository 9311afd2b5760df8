/*
 * Robolectric tests of the daily sign-in. One test builds a PopSignIn week card by hand. It checks
 * that today's card is signed once, stored under today's date, and refused a second time. The
 * other test opens the account/qiandao link, listens on a CommandBus for cmd_check_in and reads
 * the dialogs that follow. Both tests log in through TestSupport against a stub server whose store
 * keeps a list of sign-in dates per user id.
 */
package com.meldano.putonghua.layer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.CommandBus;
import app.data.entity.StudyStatusItem;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.main.Screens;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PopSignInTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /**
     * Builds one day's StatusTip from a JSONObject. title and title2 are "第n天", title3 is "已签到",
     * and tips is "+会员" only when n is 7; the given status is passed through unchanged.
     */
    private static StudyStatusItem.StatusTip day(int n, int status) throws Exception {
        return new StudyStatusItem.StatusTip(new JSONObject().put("title", "第" + n + "天").put("title2", "第" + n + "天").put("title3", "已签到")
                .put("tips", n == 7 ? "+会员" : "").put("status", status));
    }

    /** The week card signs today in (index.todaySign) and marks the day; a second sign-in the same day is refused. */
    @Test
    public void todaysCardSignsInOnceADay() throws Exception {
        StubServer server = TestSupport.server();
        Store.User u = TestSupport.login("小李");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<StudyStatusItem.StatusTip> week = new ArrayList<>();
        // The statuses give n=1 and n=2 status 2, n=3 status 1, and n=4..7 status 0. So the third
        // card, at index 2, is the one the assertions expect to turn from 1 to 2 after signing in.
        for (int n = 1; n <= 7; n++) week.add(day(n, n < 3 ? 2 : n == 3 ? 1 : 0));
        // A one-element array lets the lambda set a flag, because Java lambdas can only capture
        // effectively final locals.
        boolean[] signed = {false};
        // The callback is a Kotlin function type, so from Java it must return
        // kotlin.Unit.INSTANCE.
        PopSignIn pop = new PopSignIn(host, week, () -> {
            signed[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        pop.show();
        Screens.idle(100);
        // The window manager shows the window (Robolectric leaves a dialog's window hidden, so a GIF in it would not run).
        Object root = pop.getWindow().getDecorView().getClass().getMethod("getViewRootImpl").invoke(pop.getWindow().getDecorView());
        root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        // The callback setting the flag is the signal that the sign-in request finished.
        TestSupport.await(() -> signed[0]);
        assertEquals(2, week.get(2).status);
        // The store keeps one ISO yyyy-MM-dd string per sign-in, which is the format
        // LocalDate.toString produces.
        assertEquals(Arrays.asList(LocalDate.now().toString()), server.store.signIns.get(u.id));
        assertEquals(View.GONE, pop.getVb().thirdItem.progressBar.getVisibility());
        // Day 1 already had status 2 before the sign-in, so its text joins title and title3 on two
        // lines.
        assertEquals("第1天\n已签到", pop.getVb().firstItem.textOne.getText().toString());
        // The sign-in picture plays once; at its end today's card reads as a signed day.
        Screens.await(10, () -> "第3天\n已签到".equals(pop.getVb().thirdItem.textOne.getText().toString()));

        // This second card is never shown. The test only waits for its first item's progress bar
        // to go GONE, then expects the refusal toast.
        PopSignIn again = new PopSignIn(host, Arrays.asList(day(1, 1)), () -> kotlin.Unit.INSTANCE);
        TestSupport.await(() -> again.getVb().firstItem.progressBar.getVisibility() == View.GONE);
        assertEquals("今天已经签到过了，明天再来吧", Screens.toast());
        // The refused sign-in adds no second date to the user's list.
        assertEquals(1, server.store.signIns.get(u.id).size());
    }

    /** account/qiandao signs in, shows the message and tells the test tab (cmd_check_in); the seventh day in a row offers membership. */
    @Test
    public void theCheckInLinkSignsInAndTheSeventhDayOffersMembership() throws Exception {
        StubServer server = TestSupport.server();
        Store.User u = TestSupport.login("小孙");
        List<String> told = new ArrayList<>();
        // An anonymous subscriber that records each command name it receives; it is registered for
        // cmd_check_in below and unregistered at the end.
        CommandBus tab = new CommandBus() {
            @Override
            public void onCommand(String cmd, Bundle params) {
                told.add(cmd);
            }
        };
        tab.register(org.robolectric.RuntimeEnvironment.getApplication(), "cmd_check_in");

        Screens.open("putonghua://account/qiandao");
        // The test waits for the bus command rather than the dialog, since the command is what the
        // test tab relies on.
        TestSupport.await(() -> !told.isEmpty());
        Dialog message = Screens.dialog();
        assertTrue(Screens.texts(message.getWindow().getDecorView()), Screens.texts(message.getWindow().getDecorView()).contains("已连续签到1天"));
        message.dismiss();

        Screens.open("putonghua://account/qiandao");
        TestSupport.await(() -> "今天已经签到过了，明天再来吧".equals(Screens.toast()));
        // A refused repeat sends no second cmd_check_in.
        assertEquals(1, told.size());

        Store.User week = TestSupport.login("小周");
        List<String> days = new ArrayList<>();
        // i runs from 6 down to 1, giving six dates from six days ago to yesterday, oldest first.
        // Today's sign-in then makes seven days in a row.
        for (int i = 6; i >= 1; i--) days.add(LocalDate.now().minusDays(i).toString());
        server.store.signIns.put(week.id, days);
        Screens.open("putonghua://account/qiandao");
        TestSupport.await(() -> told.size() == 2);
        Dialog offer = Screens.dialog();
        String shown = Screens.texts(offer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("连续签到7天"));
        assertNotNull(Screens.text(offer.getWindow().getDecorView(), "开通会员"));
        tab.unregister();
    }
}
