/*
 * Checks that the account's feedback link opens a web page on the feedback service carrying the
 * user's name and id, and that a submitted form is stored by the service. Robolectric's own
 * WebView loads nothing, so the PostingWebView shadow sends each postUrl as a real form POST and
 * keeps the response. The service address comes from the feedback.base system property. That
 * property is set before the main activity starts and is cleared in tearDown.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.common.Router;
import com.meldano.putonghua.TestSupport;
import stubs.server.ShellState;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AcyFeedBackTest.PostingWebView.class)
public class AcyFeedBackTest {

    /** Robolectric's WebView loads nothing; this one sends a postUrl's form as a browser would. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * The body of the last page loaded through postUrl, or null until the feedback screen
         * posts.
         */
        String page;

        @Implementation
        protected void postUrl(String url, byte[] postData) throws Exception {
            page = AcyFeedBackTest.post(url, postData);
        }
    }

    @After
    public void tearDown() {
        TestSupport.resetProcess();
        // Clears the address so later tests don't send feedback to this server.
        System.clearProperty("feedback.base");
    }

    /**
     * Sends form as an application/x-www-form-urlencoded POST and returns the response body
     * decoded as UTF-8. getInputStream throws on an error status, so a rejected post fails the
     * test instead of returning a page.
     */
    static String post(String url, byte[] form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }

    private static String enc(String s) throws Exception {
        // Encodes in the form-urlencoded style, so a space becomes "+", and other Chinese or
        // reserved characters become UTF-8 percent escapes.
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * account/feedback opens the feedback service (feedback.base, pointed at the stand-in) with
     * the user's name and id; the feedback sent from its form is kept there.
     */
    @Test
    public void feedbackReachesTheServiceWithTheUserAndIsKept() throws Exception {
        Store.User user = TestSupport.login("小马");
        System.setProperty("feedback.base", TestSupport.server().origin() + "/feedback/");
        AcyMain main = Robolectric.buildActivity(AcyMain.class).setup().get();
        Router.openScheme(main, "putonghua://account/feedback");
        Intent intent = shadowOf(main).getNextStartedActivity();
        AcyFeedBack feedback = Robolectric.buildActivity(AcyFeedBack.class, intent).setup().get();

        WebView web = feedback.findViewById(com.meldano.putonghua.R.id.webview);
        // The feedback activity posts the user's details when it starts, so the shadow already
        // holds the returned page here.
        String page = ((PostingWebView) Shadow.extract(web)).page;
        assertTrue(page, page.contains("小马，你好"));
        assertTrue(page.contains("name=\"openid\" value=\"" + user.id + "\""));

        // Posts the same fields the page's form sends. The empty contact value checks that an
        // empty optional field is accepted.
        String answer = post(TestSupport.server().origin() + "/feedback/YOUR_PRODUCT_ID/post",
                ("openid=" + enc(user.id) + "&nickname=" + enc("小马") + "&content=" + enc("录音评测偶尔没有声音")
                        + "&contact=").getBytes(StandardCharsets.UTF_8));
        assertTrue(answer.contains("感谢你的反馈"));
        // The service appends each stored item, so the last entry is the one just posted.
        ShellState.Feedback kept = ShellState.of(TestSupport.server()).feedback.get(ShellState.of(TestSupport.server()).feedback.size() - 1);
        assertEquals(user.id, kept.openid);
        assertEquals("录音评测偶尔没有声音", kept.content);
    }
}
