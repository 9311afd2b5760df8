/*
 * Robolectric tests of the two login routes: a phone number with a texted code, and the answer
 * WeChat returns to the app. Login starts on a sheet that does nothing until its agreement box is
 * ticked. The phone screen asks the server for a code, counts down, and logs in as soon as a code
 * is typed. AccountApi reads back the code the server issued. The WeChat test builds WeChat's
 * reply with the open SDK and sends it through the SDK's own channel, so the app's entry activity
 * receives it as a real reply. Success is checked through UserSession and the screen opened
 * afterwards.
 */
package com.meldano.putonghua.main;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.data.UserSession;
import app.wechat.ResultFormatter;
import app.ui.binding.EditFormBinding;
import app.ui.binding.WaitingPanelBinding;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.wxapi.WXEntryActivity;
import stubs.server.AccountApi;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcyLoginTest {

    @After
    public void tearDown() {
        // Resets the session and other process-wide state so each test starts logged out.
        TestSupport.resetProcess();
    }

    /** From the login sheet to the phone screen: the code the server texted logs in a new user. */
    @Test
    public void phoneLoginWithTheTextedCodeLogsInAndOpensTheSetup() {
        StubServer server = TestSupport.server();
        AcyLogin login = Robolectric.buildActivity(AcyLogin.class).setup().get();
        WaitingPanelBinding sheet = (WaitingPanelBinding) login.binding;
        // Tapping the phone option before the agreement box is ticked only shows a toast and
        // starts nothing.
        sheet.firstLayout.performClick();
        assertEquals("请先阅读并勾选同意后再登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Ticks the agreement box, after which the same tap opens the phone login screen.
        sheet.frameOne.performClick();
        sheet.firstLayout.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AcyLoginPhone.class.getName(), next.getComponent().getClassName());

        AcyLoginPhone phone = Robolectric.buildActivity(AcyLoginPhone.class, next).setup().get();
        EditFormBinding form = (EditFormBinding) phone.binding;
        form.secondInput.setText("13800138000");
        form.titleText.performClick();
        // The countdown starts only after the server accepts the number, so waiting on it means a
        // code has been issued.
        TestSupport.await(() -> phone.countingDown);
        assertEquals("(60s)重新获取", form.titleText.getText().toString());

        // Ticks the phone screen's own agreement box, which is needed before the typed code logs
        // in.
        form.checkedText.performClick();
        // No submit button is pressed: typing the code triggers the login.
        form.firstInput.setText(AccountApi.of(server).codeSentTo("13800138000"));
        TestSupport.await(phone::isFinishing);
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals("普通话学员8000", session.getName());
        // The session keeps the token the server issued for this new user. The generated display
        // name is "普通话学员8000", built with the number's last four digits.
        assertEquals(server.store.userByMobile("13800138000").token, session.getToken());
        // A new account goes on to the account setup screen.
        Intent setup = shadowOf(phone).getNextStartedActivity();
        assertEquals(AcyAccountUpdate.class.getName(), setup.getComponent().getClassName());
    }

    /** A wrong code shows the server's message and logs nobody in; the right one then logs the known user in. */
    @Test
    public void aWrongCodeIsRefused() {
        StubServer server = TestSupport.server();
        Store.User known = server.store.createUser("老用户");
        known.mobile = "13811112222";
        AcyLoginPhone phone = Robolectric.buildActivity(AcyLoginPhone.class).setup().get();
        EditFormBinding form = (EditFormBinding) phone.binding;
        form.checkedText.performClick();
        form.secondInput.setText("13811112222");
        form.titleText.performClick();
        TestSupport.await(() -> phone.countingDown);
        String code = AccountApi.of(server).codeSentTo("13811112222");
        // Picks a code certain to differ from the one sent: "1111" if the server sent "0000",
        // otherwise "0000".
        form.firstInput.setText(code.equals("0000") ? "1111" : "0000");
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.getInstance().isLoggedIn());
        // After the server refuses the code, the screen stays open so the code can be typed again.
        assertFalse(phone.isFinishing());

        form.firstInput.setText(code);
        TestSupport.await(phone::isFinishing);
        assertEquals(known.id, UserSession.getInstance().getUserId());
        assertEquals("老用户", UserSession.getInstance().getName());
        // A known user is logged into the existing account and no setup screen follows.
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    /**
     * WeChat is not installed here: the sheet says so and asks nothing. WeChat's answer, delivered
     * to WXEntryActivity the way WeChat's side of the open SDK sends it, logs the user in.
     */
    @Test
    public void weChatsAnswerLogsInWithItsCode() {
        StubServer server = TestSupport.server();
        AcyLogin login = Robolectric.buildActivity(AcyLogin.class).setup().get();
        WaitingPanelBinding sheet = (WaitingPanelBinding) login.binding;
        sheet.frameOne.performClick();
        sheet.secondLayout.performClick();
        // Without WeChat installed, no login request is left waiting.
        assertFalse(login.loginInProgress);
        assertEquals("亲~请安装微信客户端先", ((app.ui.FinishDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).message);

        // AccountApi creates a WeChat code on the server tied to an openid and a nickname. The
        // login must then create or find the user with that openid.
        deliverWeChatAnswer(AccountApi.of(server).wechatCode("o_wx_login", "小周"));
        TestSupport.await(() -> UserSession.getInstance().isLoggedIn());
        assertEquals("小周", UserSession.getInstance().getName());
        assertEquals(server.store.userByOpenid("o_wx_login").id, UserSession.getInstance().getUserId());
        // The login sheet closes only after a delay, so the main looper is run one second ahead
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(login.isFinishing());
    }

    /** Sends WeChat's login answer as WeChat does (the open SDK's own channel), and runs the entry activity. */
    static void deliverWeChatAnswer(String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        // An errCode of 0 marks the reply as successful. The state value is carried along with the
        // code.
        resp.errCode = 0;
        resp.code = code;
        resp.state = "putonghua";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + ResultFormatter.APP_ID;
        // The ContextWrapper reports WeChat's package name as the sender of the message, as a
        // reply sent by WeChat itself would.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send returns false if the message could not be dispatched, so the assertion stops the
        // test before any activity is looked for.
        assertTrue(MMessageActV2.send(weChat, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        // Runs the entry activity through create, start, resume and destroy, which is when it
        // reads the reply and starts the login request.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup().destroy();
    }
}
