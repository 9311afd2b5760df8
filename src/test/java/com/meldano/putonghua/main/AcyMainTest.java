/*
 * Robolectric tests of the main screen: the four bottom tabs with the page each one shows, the
 * unread badge on the last tab, the press-back-twice exit, and the study link. Fragments are
 * created when their tab is first chosen and are then hidden and shown instead of being replaced.
 * The shown helper checks that at most one fragment is visible at a time. The select helper runs
 * pending fragment transactions at once, so every check sees the result of the tab change.
 */
package com.meldano.putonghua.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.find.AccountFragment;
import app.find.FindFragment;
import app.find.StudyFragment;
import app.find.TestFragment;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AcyMainTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    private static boolean lightStatusBar(AcyMain main) {
        // Reports whether the status bar is set for light backgrounds, which is how a tab's page
        // sets its status bar style.
        return WindowCompat.getInsetsController(main.getWindow(), main.getWindow().getDecorView()).isAppearanceLightStatusBars();
    }

    private static Fragment shown(AcyMain main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // Fails as soon as a second visible fragment is found. The result is null if every
                // fragment is hidden.
                assertEquals("one fragment shown at a time", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    private static void select(AcyMain main, int tab) {
        main.binding.tabLayout.getTabAt(tab).select();
        // Tab selection commits its fragment change later. Running pending transactions here lets
        // the test see it straight away.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void fourTabsEachCreateTheirPageOnceAndKeepIt() {
        TestSupport.server();
        AcyMain main = Robolectric.buildActivity(AcyMain.class).setup().get();
        assertEquals(4, main.binding.tabLayout.getTabCount());
        String[] titles = {"测试", "学习", "发现", "我的"};
        for (int i = 0; i < 4; i++) {
            View tab = main.binding.tabLayout.getTabAt(i).getCustomView();
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
            // A stateful colour list means each title changes colour with its state, such as when
            // the tab is selected.
            assertTrue(((TextView) tab.findViewById(R.id.tv_title)).getTextColors().isStateful());
        }
        assertTrue(shown(main) instanceof TestFragment);
        assertFalse(lightStatusBar(main));
        // Only the first tab's page exists at startup, and the others are created on first
        // selection.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());

        select(main, 1);
        assertTrue(shown(main) instanceof StudyFragment);
        assertTrue(lightStatusBar(main));
        select(main, 2);
        assertTrue(shown(main) instanceof FindFragment);
        select(main, 3);
        assertTrue(shown(main) instanceof AccountFragment);
        TestFragment first = main.testFragment;
        select(main, 0);
        // Returning to the first tab shows the instance made at startup, and after all four tabs
        // have been visited there are four fragments in total.
        assertSame(first, shown(main));
        assertFalse(lightStatusBar(main));
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    /** The 我的 badge shows the unread count on each resume; reading the list on 发现 clears it. */
    @Test
    public void theMineBadgeShowsTheUnreadMessagesOnEveryResume() {
        TestSupport.login("小周");
        ActivityController<AcyMain> controller = Robolectric.buildActivity(AcyMain.class).setup();
        AcyMain main = controller.get();
        // The member card and badge are filled in by a request after startup, so they are checked
        // only once the card appears.
        TestSupport.await(() -> main.memberCard.getVisibility() == View.VISIBLE);
        assertEquals("6", main.unreadBadge.getText().toString());

        select(main, 2);
        TestSupport.await(() -> main.discoverFragment.getAdapter().getItems().size() > 0);
        // Loading the discover list marks the messages read. The badge refreshes on resume, so the
        // activity is paused and resumed to show 0.
        controller.pause().resume();
        TestSupport.await(() -> main.memberCard.getVisibility() == View.GONE);
        assertEquals("0", main.unreadBadge.getText().toString());
    }

    @Test
    public void backTwiceWithinASecondExits() {
        TestSupport.server();
        AcyMain main = Robolectric.buildActivity(AcyMain.class).setup().get();
        // Sets the last press to the epoch, so the first press can't count as falling within a
        // second of an earlier one.
        main.lastBackPressTime = 0L;
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the exit hint. A second press within the
        // window then finishes the activity.
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    /** putonghua://study from another screen brings AcyMain back on the study tab. */
    @Test
    public void theStudyLinkSwitchesToTheStudyTab() {
        TestSupport.server();
        ActivityController<AcyMain> controller = Robolectric.buildActivity(AcyMain.class).setup();
        AcyMain main = controller.get();
        // Opening the link from the main screen selects the study tab (index 1) and creates its
        // fragment if it doesn't exist yet.
        app.common.Router.openScheme(main, "putonghua://study");
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, main.binding.tabLayout.getSelectedTabPosition());
        assertTrue(shown(main) instanceof StudyFragment);
        assertNotNull(main.studyFragment);
    }
}
