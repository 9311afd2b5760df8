/*
 * Robolectric tests of AcyTestGuide's test-site tab, opened with the extra type=1. openSites
 * launches the guide and polls the fragment manager for a SiteListFragment whose view exists and
 * whose title has been filled. choose taps the province card, selects a province on the WheelView
 * in the popup, confirms, and waits for the sites. One test checks the loaded list. The other
 * checks that a second guide opens the picker on the province the same logged-in user chose
 * before.
 */
package app.find;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.contrarywind.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.main.AcyTestGuide;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exam guide's test sites tab (exam/guide?type=1). */
@RunWith(RobolectricTestRunner.class)
public class SiteListFragmentTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    private static SiteListFragment openSites() {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcyTestGuide.class).putExtra("type", "1");
        AcyTestGuide guide = Robolectric.buildActivity(AcyTestGuide.class, intent).setup().get();
        // A one-element array lets the lambda below store the fragment it finds.
        SiteListFragment[] sites = new SiteListFragment[1];
        TestSupport.await(() -> {
            for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists is taken, because the check that follows reads
                // its binding.
                if (f instanceof SiteListFragment && ((SiteListFragment) f).getView() != null) sites[0] = (SiteListFragment) f;
            }
            // A filled title is taken as the sign that the fragment's first load has arrived.
            return sites[0] != null && sites[0].getBinding().titleText.getText().length() > 0;
        });
        return sites[0];
    }

    /** Taps the province card, turns the wheel to [name] and confirms; the sites load. */
    private static void choose(SiteListFragment sites, String name) {
        sites.getBinding().card.performClick();
        // Idles the main looper so the popup opened by the click is shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        WheelView wheel = popup.getContentView().findViewById(R.id.wheel_view);
        // Stays -1 if the name is not on the wheel; if the name appears more than once, the last
        // match wins.
        int at = -1;
        for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
            if (name.equals(String.valueOf(wheel.getAdapter().getItem(i)))) at = i;
        }
        wheel.setCurrentItem(at);
        // Tapping second_text confirms the wheel's selection.
        popup.getContentView().findViewById(R.id.second_text).performClick();
        // Waits for both the chosen name in contentText and a non-empty site list.
        TestSupport.await(() -> name.contentEquals(sites.getBinding().contentText.getText()) && !sites.getAdapter().getItems().isEmpty());
        // Lets 500 ms of delayed main-looper work run before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void choosingAProvinceListsItsSites() {
        SiteListFragment sites = openSites();
        assertEquals("全国普通话水平测试站点查询", sites.getBinding().titleText.getText().toString());
        assertEquals("选择考试省份", sites.getBinding().subtitleText.getText().toString());

        choose(sites, "江苏省");
        // three cities, each a heading and its sites
        assertEquals(9, sites.getAdapter().getItems().size());
        // Row 0 is a city heading, and row 1 is that city's first site.
        assertTrue(sites.getAdapter().getItems().get(0) instanceof SiteTitle);
        SiteInfo first = (SiteInfo) sites.getAdapter().getItems().get(1);
        assertEquals("江苏省普通话培训测试中心", first.getTitle());
        assertEquals("025-83330000", first.getTel());
        // The chosen province's code is kept as the tag on contentText.
        assertEquals("32", sites.getBinding().contentText.getTag());
    }

    /** The picker opens on the province the user looked up last time. */
    @Test
    public void thePickerOpensOnTheProvinceLookedUpLastTime() {
        // Runs as a logged-in user, whose last province the second guide reads back.
        Store.User user = TestSupport.login("考生");
        SiteListFragment sites = openSites();
        choose(sites, "广东省");

        // A second guide activity, built anew, must recall the earlier choice.
        SiteListFragment again = openSites();
        again.getBinding().card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wheel_view);
        // The wheel's current item is the province chosen in the first guide.
        assertEquals("广东省", String.valueOf(wheel.getAdapter().getItem(wheel.getCurrentItem())));
    }
}
