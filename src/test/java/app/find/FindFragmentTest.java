/*
 * Robolectric tests of AcyMain's discover tab (index 2) for a logged-in user. openDiscover selects
 * the tab and waits for rows, and click taps the card of the message holder at an adapter
 * position. One test checks that day headings (TitledJsonModel) are interleaved with messages
 * (AdInfo). The other taps four messages to cover each outcome: a direct url, and a pre-check
 * answered with a link, a refusal toast or an image popup.
 */
package app.find;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ad.popup.AdInfo;
import app.callback.TitledJsonModel;
import app.data.entity.BaseItem;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.main.AcSpzMain;
import com.meldano.putonghua.main.AcyEssayList;
import com.meldano.putonghua.main.AcyMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FindFragmentTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    private static FindFragment openDiscover(AcyMain main) {
        main.binding.tabLayout.getTabAt(2).select();
        TestSupport.await(() -> main.discoverFragment != null && main.discoverFragment.getAdapter().getItems().size() > 0);
        return main.discoverFragment;
    }

    /**
     * The cast assumes the position holds a message. A heading position would fail with a
     * ClassCastException.
     */
    private static void click(FindFragment find, int position) {
        ((FindFragment.MsgHolder) find.getBinding().rv.findViewHolderForAdapterPosition(position)).getVb().cardView.performClick();
    }

    /** Newest first, a heading wherever the day changes. */
    @Test
    public void theDiscoverTabShowsTheMessagesUnderTheirDays() {
        TestSupport.login("小何");
        AcyMain main = Robolectric.buildActivity(AcyMain.class).setup().get();
        List<BaseItem> rows = openDiscover(main).getAdapter().getItems();
        // Eleven rows in all, counting headings and messages together.
        assertEquals(11, rows.size());
        // Row 0 is a heading followed by that day's messages; row 3 starts the next day.
        assertEquals("2025年6月12日", ((TitledJsonModel) rows.get(0)).getTitle());
        assertEquals("六月测试报名开始", ((AdInfo) rows.get(1)).getTitle());
        assertEquals("模拟考试排行榜更新", ((AdInfo) rows.get(2)).getTitle());
        assertEquals("2025年6月5日", ((TitledJsonModel) rows.get(3)).getTitle());
        assertEquals("新功能：命题说话", ((AdInfo) rows.get(10)).getTitle());
    }

    /**
     * A message opens its url; one with a pre-check follows find.before: a link, an image popup,
     * or the refusal of an ended activity.
     */
    @Test
    public void aMessageOpensItsUrlOrWhatItsPreCheckAnswers() {
        TestSupport.login("小罗");
        AcyMain main = Robolectric.buildActivity(AcyMain.class).setup().get();
        FindFragment find = openDiscover(main);

        // Position 10 has no pre-check. Its AcyEssayList screen, with id 10, is started at once,
        // so no wait is needed.
        click(find, 10);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AcyEssayList.class.getName(), started.getComponent().getClassName());
        assertEquals("10", started.getStringExtra("id"));

        // Position 6 has a pre-check, so its screen starts only after the server answers; hence
        // the wait.
        click(find, 6);
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AcSpzMain.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Position 8's pre-check refuses. The test waits for the toast, then checks that no screen
        // was started.
        click(find, 8);
        TestSupport.await(() -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        click(find, 4);
        // Position 4's pre-check answers with an image, which is shown as a PopupWindow.
        TestSupport.await(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        // Runs the main looper's pending tasks before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
