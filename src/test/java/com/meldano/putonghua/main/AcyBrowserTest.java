package com.meldano.putonghua.main;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.common.Router;
import com.meldano.putonghua.TestSupport;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcyBrowserTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /** The intent Router makes for an http(s) link, run as the browser. */
    private static AcyBrowser open(String url) {
        // AcyMain serves only as the activity the Router starts from; the browser Intent is taken
        // from its shadow and then reused to build the browser.
        AcyMain main = Robolectric.buildActivity(AcyMain.class).setup().get();
        Router.openScheme(main, url);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AcyBrowser.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AcyBrowser.class, intent).setup().get();
    }

    /**
     * The page loads with the user's token as its _PHPAUTH cookie; an in-page putonghua:// link
     * goes to the Router (it opens its screen) and is not loaded as a page.
     */
    @Test
    public void aPageOpensWithTheSessionCookieAndRoutesInAppLinks() {
        Store.User user = TestSupport.login("小马");
        String page = TestSupport.server().origin() + "/files/shell/activity.html";
        AcyBrowser browser = open(page);
        WebView web = browser.binding.webView;
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The cookie is looked up for the same URL that was loaded, so it must be stored for that
        // origin with the user's token.
        assertTrue(CookieManager.getInstance().getCookie(page).contains("_PHPAUTH=" + user.token));

        // True means the client consumed the link: the Router started AcyEssayList and passed the
        // query parameter id as the string extra "1".
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "putonghua://essay/list?id=1"));
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals(AcyEssayList.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("id"));
        // False leaves an ordinary http link on the same server for the WebView to load itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestSupport.server().origin() + "/files/shell/next.html"));
    }

    /** Back steps back in the page history first, then closes the browser. */
    @Test
    public void backGoesBackInThePageThenCloses() {
        TestSupport.server();
        // Only ShadowWebView's recorded calls are checked, so this URL is never fetched.
        AcyBrowser browser = open("https://site.example/agreement");
        ShadowWebView web = shadowOf(browser.binding.webView);
        // While history exists, back calls goBack once and the activity stays open; once history
        // is gone, the close button finishes it.
        web.setCanGoBack(true);
        browser.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        web.setCanGoBack(false);
        browser.binding.closeButton.performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aBrowserWithoutAUrlCloses() {
        TestSupport.server();
        // The explicit Intent has no URL extra, and the browser finishes during setup.
        AcyBrowser browser = Robolectric.buildActivity(AcyBrowser.class,
                new Intent(RuntimeEnvironment.getApplication(), AcyBrowser.class)).setup().get();
        assertTrue(browser.isFinishing());
    }
}
