/*
 * Covers the account security list: its three rows and their descriptions, logging out, binding a
 * phone with the code the stub server sent, unbinding WeChat, and cancelling the account. Each
 * test logs a user in through loggedIn, which also sets the mobile and WeChat openid that the
 * server holds. It then opens AcyAccount and waits until its three items are loaded and shown.
 * Changes made on other screens are checked twice: on the store's user object and in the list,
 * which shows the new values once it reloads them.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.CommandBus;
import app.data.UserSession;
import app.ui.ActionDialog;
import app.ui.FinishDialog;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import stubs.server.AccountApi;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcyAccountTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /** A user the server knows by [mobile] and WeChat [openid], logged in on the app (as after a login). */
    static Store.User loggedIn(StubServer server, String mobile, String openid) {
        // The returned user is the same object whose fields the server later changes, so setting
        // mobile and openid here decides what the screen shows. An empty string stands for not
        // bound.
        Store.User user = TestSupport.login("用户" + mobile);
        user.mobile = mobile;
        user.openid = openid;
        return user;
    }

    private static AcyAccount openSecurity() {
        AcyAccount account = Robolectric.buildActivity(AcyAccount.class).setup().get();
        RecyclerView list = account.findViewById(R.id.rcv);
        // Both the item list and the list's child views must reach 3 before any row can be read.
        TestSupport.await(() -> account.accountItems.size() == 3 && list.getChildCount() == 3);
        return account;
    }

    /** The row of the security list whose title is [title]. */
    private static View row(AcyAccount account, String title) {
        RecyclerView list = account.findViewById(R.id.rcv);
        // Lays the list out at 1080x1920 so every row exists as a child; rows are then matched by
        // title, not by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    private static String describe(AcyAccount account, String title) {
        return ((TextView) row(account, title).findViewById(R.id.tvDesc)).getText().toString();
    }

    @Test
    public void theListShowsTheBindingsAndQuitLogsOut() {
        loggedIn(TestSupport.server(), "13912345678", "");
        AcyAccount account = openSecurity();
        // The number is masked, keeping the first three and the last four digits.
        assertEquals("139****5678", describe(account, "手机号"));
        assertEquals("未绑定", describe(account, "微信"));
        // An unbound WeChat description has its own colour, checked as an exact ARGB value.
        assertEquals(0xFF0A84FF, ((TextView) row(account, "微信").findViewById(R.id.tvDesc)).getCurrentTextColor());

        List<Boolean> login = new ArrayList<>();
        // A CommandBus listener registered on the activity records the login flag of each
        // cmd_login command; quitting must send exactly one, with login=false.
        new CommandBus() {
            @Override
            public void onCommand(String command, Bundle params) {
                login.add(params.getBoolean("login"));
            }
        }.register(account, "cmd_login");
        account.findViewById(R.id.btn_quit).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The command can arrive after the click returns, so the list is awaited rather than
        // checked at once.
        TestSupport.await(() -> login.equals(Collections.singletonList(false)));
        assertTrue(account.isFinishing());
    }

    /** A WeChat-only account binds a phone with the texted code; the list then shows the number. */
    @Test
    public void bindingAPhoneWithTheTextedCode() {
        StubServer server = TestSupport.server();
        Store.User user = loggedIn(server, "", "o_bind_phone");
        AcyAccount account = openSecurity();
        assertEquals("未绑定", describe(account, "手机号"));
        row(account, "手机号").performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        // is_binding "0" opens the bind screen for a first binding, titled 绑定手机号.
        assertEquals("0", next.getStringExtra("is_binding"));

        AcyAccountBindPhone bind = Robolectric.buildActivity(AcyAccountBindPhone.class, next).setup().get();
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        AcyAccountBindPhone.getNumberInput(bind).setText("13700001111");
        AcyAccountBindPhone.getFetchButton(bind).performClick();
        // Waits for the countdown so the fetch has gone through before the code the server
        // recorded for this number is read.
        TestSupport.await(() -> bind.isCounting);
        // Entering the code is enough: the bind screen finishes with no separate submit click.
        AcyAccountBindPhone.getCodeInput(bind).setText(AccountApi.of(server).codeSentTo("13700001111"));
        TestSupport.await(bind::isFinishing);
        assertEquals("13700001111", user.mobile);
        // After the bind screen closes, the security list shows the new number masked as
        // 137****1111.
        TestSupport.await(() -> account.accountItems.size() == 3 && describe(account, "手机号").equals("137****1111"));
    }

    /** Unbinding WeChat asks first; binding it needs WeChat, which is not installed here. */
    @Test
    public void unbindingWeChatAfterConfirmingAndBindingWithoutWeChat() {
        StubServer server = TestSupport.server();
        Store.User user = loggedIn(server, "13600002222", "o_unbind");
        AcyAccount account = openSecurity();
        assertEquals("已绑定", describe(account, "微信"));
        row(account, "微信").performClick();
        ActionDialog ask = (ActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.message.startsWith("如果解绑微信"));
        // The negative button is the one that confirms the unbinding.
        ask.negativeButton.performClick();
        // The server clears the openid to an empty string, and the list then shows 未绑定.
        TestSupport.await(() -> user.openid.isEmpty() && account.accountItems.size() == 3 && describe(account, "微信").equals("未绑定"));

        row(account, "微信").performClick();
        // Binding needs the WeChat client. Without it a FinishDialog explains why, and the openid
        // stays empty.
        assertEquals("亲~请安装微信客户端先", ((FinishDialog) ShadowDialog.getLatestDialog()).message);
        assertTrue(user.openid.isEmpty());
    }

    /** Cancelling needs the notice ticked; the server forgets the user and the app restarts its main screen. */
    @Test
    public void cancellingTheAccount() {
        StubServer server = TestSupport.server();
        Store.User user = loggedIn(server, "13500003333", "");
        AcyAccount account = openSecurity();
        row(account, "注销账号").performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        AcyCancelAccount cancel = Robolectric.buildActivity(AcyCancelAccount.class, next).setup().get();
        // While the notice is unticked, OK only shows a toast.
        cancel.findViewById(R.id.btn_ok).performClick();
        assertEquals("请勾选注销注意事项", ShadowToast.getTextOfLatestToast());
        cancel.findViewById(R.id.btn_check).performClick();
        cancel.findViewById(R.id.btn_ok).performClick();
        TestSupport.await(() -> !UserSession.getInstance().isLoggedIn());
        // The store no longer knows the user, and the cancel screen starts AcyMain.
        assertNull(server.store.userById(user.id));
        assertEquals(AcyMain.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }
}
