/*
 * Drives the real-test hub against the stub server under Robolectric. One test seeds twenty-one
 * records and checks four things on the user's own list: the first page, the load-more append, a
 * row's help dialog and the report intent. Another follows the start button through the tip dialog
 * to the preview intent. A third feeds URLs straight to the web page's WebViewClient to see which
 * it handles itself. Each test builds the server first, logs in where the hub needs a session, and
 * reads started intents and dialogs through the Screens helpers.
 */
package com.meldano.putonghua.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.Router;
import app.find.RealTestFragment;
import app.find.RealTestWebFragment;
import com.meldano.putonghua.TestSupport;
import stubs.server.RealTestApi;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcRealTestTest {

    @After
    public void tearDown() {
        // Each test logs in and opens screens through static helpers, so resetting after each one
        // keeps one test's session and screens out of the next.
        TestSupport.resetProcess();
    }

    /** The hub lists the user's tests twenty to a page; a row opens its report, the help icon its tips. */
    @Test
    public void theHubPagesTheUsersTestsAndOpensOne() {
        StubServer server = TestSupport.server();
        Store.User u = TestSupport.login("小林");
        RealTestApi tests = RealTestApi.of(server);
        // Twenty-one records, one more than a page, so the first load shows twenty and load-more
        // brings exactly one. Record i scores 60 + i and is created i minutes after a fixed base,
        // so record 21 is the newest and scores 81.
        for (int i = 1; i <= 21; i++) {
            // The id pattern h<i>-<userId> lets the last check match the report intent's id to the
            // tapped row.
            RealTestApi.Record r = new RealTestApi.Record("h" + i + "-" + u.id, u.id, "真人测评第" + i + "次", new org.json.JSONObject(), 1_700_000_000_000L + i * 60_000L);
            r.score = 60 + i;
            tests.records.add(r);
        }

        Screens.open("putonghua://test/online");
        AcRealTest hub = Screens.next(AcRealTest.class);
        // Page 1 of the hub is the user's own list; page 0 is the web page used by the other
        // tests.
        RealTestFragment mine = (RealTestFragment) hub.getPageList().get(1);
        TestSupport.await(() -> mine.getAdapter().getItemCount() > 0);
        assertEquals(20, mine.getAdapter().getItemCount());
        assertEquals("真人测评第21次", mine.getAdapter().getItems().get(0).getTitle());
        assertEquals("81分", mine.getAdapter().getItems().get(0).getScore());
        // A score of 81 shows as 81分 with the level 二级乙等.
        assertEquals("二级乙等", mine.getAdapter().getItems().get(0).getStatus());

        hub.binding.pager.setCurrentItem(1, false);
        Screens.idle(100);
        // Keeps the start and count of the last insertion, so the check below can prove the 21st
        // record was appended at position 20 in a single insert.
        int[] inserted = new int[2];
        mine.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        // Triggers the refresh layout's load-more directly, as scrolling to the end would.
        mine.getBinding().refresh.autoLoadMore();
        TestSupport.await(() -> mine.getAdapter().getItemCount() == 21);
        assertArrayEquals(new int[]{20, 1}, inserted);
        assertEquals("真人测评第1次", mine.getAdapter().getItems().get(20).getTitle());

        // Robolectric lays nothing out by itself; measuring and laying out at 1080x1920 creates
        // the row views, so child 0 is the newest record's row.
        RecyclerView list = mine.getBinding().recycler;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertNotNull(Screens.text(first, "真人测评第21次"));
        // image_zi is the row's help icon. Its dialog is checked by searching all its texts for
        // 命题说话, and that same text list is the failure message.
        first.findViewById(com.meldano.putonghua.R.id.image_zi).performClick();
        Dialog help = Screens.dialog();
        assertTrue(Screens.texts(help.getWindow().getDecorView()), Screens.texts(help.getWindow().getDecorView()).contains("命题说话"));
        help.dismiss();

        // Tapping the row itself, rather than the icon, opens the report with the id of record 21.
        first.performClick();
        Intent detail = Screens.nextIntent();
        assertEquals(AcRealTestDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("h21-" + u.id, detail.getStringExtra("id"));
    }

    /** The start button, with the microphone allowed, shows the tip whose button enters the test with dir=1. */
    @Test
    public void theStartButtonEntersTheOnlineTest() {
        // The server must exist before the hub opens, even though this test seeds no data.
        TestSupport.server();
        TestSupport.login("小周");
        // The start flow is taken with the microphone permission already granted, so it goes
        // straight to the tip dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        Screens.open("putonghua://test/online");
        AcRealTest hub = Screens.next(AcRealTest.class);
        RealTestWebFragment web = (RealTestWebFragment) hub.getPageList().get(0);
        // Waits until the fragment has a view and its start button is visible before reading the
        // button's text.
        TestSupport.await(() -> web.getView() != null && web.getBinding().button.getVisibility() == View.VISIBLE);
        assertEquals("开始测评", web.getBinding().button.getText().toString());

        web.getBinding().button.performClick();
        Dialog tip = Screens.dialog();
        View enter = Screens.text(tip.getWindow().getDecorView(), "进入考场");
        enter.performClick();
        Intent start = Screens.nextIntent();
        assertEquals(AcyTestPreview.class.getName(), start.getComponent().getClassName());
        // dir and from arrive as string extras: dir is "1" and from is "online".
        assertEquals("1", start.getStringExtra("dir"));
        assertEquals("online", start.getStringExtra("from"));
    }

    /** Links on the web page: putonghua://share goes to sharing (WeChat chat), other putonghua:// links to the Router. */
    @Test
    public void webPageLinksGoToSharingAndTheRouter() {
        TestSupport.server();
        Screens.open("putonghua://test/online");
        AcRealTest hub = Screens.next(AcRealTest.class);
        RealTestWebFragment web = (RealTestWebFragment) hub.getPageList().get(0);
        TestSupport.await(() -> web.getView() != null && web.getBinding().button.getVisibility() == View.VISIBLE);
        android.webkit.WebView page = web.getBinding().webView;
        // The client the fragment installed, taken from the shadow so its URL handling can be
        // called directly without loading any page.
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();

        // true means the client handled the link itself. The query's URL-encoded link comes out
        // decoded as the share screen's url extra, and type=wechatsession becomes the WX_FRIEND
        // platform.
        assertTrue(client.shouldOverrideUrlLoading(page, "putonghua://share?type=wechatsession&title=T&desc=D&link=https%3A%2F%2Fexample.com%2Fa&imgUrl=https%3A%2F%2Fexample.com%2Fa.png"));
        Intent share = Screens.nextIntent();
        assertEquals(com.brivirix.share.AcyShare.class.getName(), share.getComponent().getClassName());
        assertEquals("https://example.com/a", share.getStringExtra("url"));
        assertEquals(com.brivirix.share.AcyShare.SharePlatform.WX_FRIEND, share.getSerializableExtra("platform"));

        assertTrue(client.shouldOverrideUrlLoading(page, "putonghua://rank/prevWin?title=winners"));
        assertEquals(AcRankingReward.class.getName(), Screens.nextIntent().getComponent().getClassName());
        // An https link returns false, so the WebView loads it itself.
        assertTrue(!client.shouldOverrideUrlLoading(page, "https://example.com/next"));
    }
}
