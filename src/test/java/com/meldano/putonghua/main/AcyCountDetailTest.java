/*
 * Tests AcyCountDetail, which shows the user's counts of test and practice uses as two tabs above
 * a ViewPager2 of section pages. setUp gives each test a stub server and a logged-in user, and
 * use() adds Store.Use rows straight into the server's store. open() starts the screen with type
 * "1", waits until loadCount reaches 2 and idles the main looper for 100 ms so that posted UI
 * updates and page layout run. page() and text() read the SectionHolder at a pager position and
 * the tab labels.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's uses of the test and the practice (account/number?type=). */
@RunWith(RobolectricTestRunner.class)
public class AcyCountDetailTest {
    private StubServer server;
    private Store.User user;

    @Before
    public void setUp() {
        server = TestSupport.server();
        user = TestSupport.login("考生");
    }

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    private void use(int type, String title, long time) {
        // The write holds the store's monitor, as every write to server.store in these tests does.
        synchronized (server.store) {
            server.store.uses.add(new Store.Use(user.id, type, title, time));
        }
    }

    private static AcyCountDetail open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcyCountDetail.class).putExtra("type", "1");
        AcyCountDetail detail = Robolectric.buildActivity(AcyCountDetail.class, intent).setup().get();
        // Views are read only after loadCount reaches 2; the reload in the second test waits on
        // the same condition.
        TestSupport.await(() -> detail.loadCount >= 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return detail;
    }

    private static AcyCountDetail.SectionHolder page(AcyCountDetail detail, int position) {
        ViewPager2 pager = detail.findViewById(R.id.viewPager);
        // ViewPager2's first child is its internal RecyclerView, and a page's holder exists only
        // once that position has been laid out.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return (AcyCountDetail.SectionHolder) pages.findViewHolderForAdapterPosition(position);
    }

    private static String text(AcyCountDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsCountBothKindsAndThePageListsTheUsesOfOne() {
        // Two type-1 uses and one type-2 use, so the tabs read 已使用2次 and 已使用1次.
        use(1, "模拟测试", 1_700_000_000_000L);
        use(2, "单音节字词练习", 1_700_000_100_000L);
        use(1, "模拟测试", 1_700_000_200_000L);
        AcyCountDetail detail = open();

        assertEquals("模拟测试", text(detail, R.id.tvTestQZ));
        assertEquals("已使用2次", text(detail, R.id.tvTestQZ2));
        assertEquals("已使用1次", text(detail, R.id.tvTestXX2));
        // Position 0 lists the type-1 uses: both of them appear, and the footer is hidden because
        // the list is not empty.
        AcyCountDetail.SectionHolder tests = page(detail, 0);
        assertEquals("模拟测试使用记录（共2次）", tests.titleView.getText().toString());
        assertEquals(2, tests.items.size());
        assertEquals(View.GONE, tests.footer.getVisibility());
        AcyCountDetail.SectionHolder practice = page(detail, 1);
        // Position 1 holds the type-2 use, whose title is the practice name.
        assertEquals("单音节字词练习", practice.items.get(0).title);
    }

    /** A page shown empty hides its empty footer once a reload brings uses. */
    @Test
    public void theEmptyFooterHidesOnceUsesArrive() {
        AcyCountDetail detail = open();
        // With no uses stored, the first page shows its empty footer.
        assertEquals(View.VISIBLE, page(detail, 0).footer.getVisibility());

        use(1, "模拟测试", 1_700_000_000_000L);
        // retryListener triggers a reload that picks up the use added just before it.
        detail.retryListener.onRetry();
        TestSupport.await(() -> detail.loadCount >= 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, page(detail, 0).items.size());
        assertEquals(View.GONE, page(detail, 0).footer.getVisibility());
        assertEquals("已使用1次", text(detail, R.id.tvTestQZ2));
    }
}
