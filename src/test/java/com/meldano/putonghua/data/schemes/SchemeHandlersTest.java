package com.meldano.putonghua.data.schemes;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.common.Router;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.main.AcyBrowser;
import com.meldano.putonghua.main.AcyMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchemeHandlersTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    private static AcyBrowser browser() {
        // The url extra only gives the browser a page; the tests use it as a screen above the main
        // one.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), AcyBrowser.class).putExtra("url", "https://site.example/privacy");
        return Robolectric.buildActivity(AcyBrowser.class, page).setup().get();
    }

    /** putonghua://study from a screen above the main one brings AcyMain back on the study tab. */
    @Test
    public void studyFromAnotherScreenReturnsToTheStudyTab() {
        TestSupport.server();
        // The controller is kept so a new intent can be delivered to this main screen later.
        ActivityController<AcyMain> below = Robolectric.buildActivity(AcyMain.class).setup();
        AcyBrowser top = browser();
        Router.openScheme(top, "putonghua://study");
        Intent back = shadowOf(top).getNextStartedActivity();
        assertEquals(AcyMain.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing AcyMain back instead of stacking a second
        // one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The main screen below gets the intent again; a main screen started afresh opens on the tab.
        below.newIntent(new Intent(back));
        // Applies the fragment show/hide the new intent queued before the tab is checked; tab 1 is
        // the study tab.
        below.get().getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, below.get().binding.tabLayout.getSelectedTabPosition());
        assertTrue(below.get().testFragment.isHidden());
        // The same intent starting a fresh AcyMain also opens on tab 1, with the test tab hidden.
        AcyMain main = Robolectric.buildActivity(AcyMain.class, back).setup().get();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, main.binding.tabLayout.getSelectedTabPosition());
        assertTrue(main.studyFragment.isVisible());
        assertTrue(main.testFragment.isHidden());
    }

    /** market/praise opens this app's store page, or says the phone has no store. */
    @Test
    public void praiseOpensTheStorePageOrSaysThereIsNone() {
        TestSupport.server();
        AcyBrowser from = browser();
        // With checkActivities on, starting an intent no activity resolves throws, so the first
        // call takes the no-store path: a toast and no started activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Router.openScheme(from, "putonghua://market/praise");
        assertEquals("您的手机暂时不支持评分哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(from).getNextStartedActivity());

        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        // A fake store activity that handles market: links with ACTION_VIEW and CATEGORY_DEFAULT;
        // the second call then starts the details page for this app's own package.
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        shadowOf(from.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(from.getPackageManager()).addIntentFilterForActivity(store, market);
        Router.openScheme(from, "putonghua://market/praise");
        Intent details = shadowOf(from).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.meldano.putonghua"), details.getData());
    }

    /** diversion launches an installed app, or opens the store page of one that is not installed. */
    @Test
    public void diversionLaunchesAnInstalledAppOrItsStorePage() {
        TestSupport.server();
        AcyBrowser from = browser();
        // Nothing named com.example.tiku is installed, so the link falls back to its store details
        // page.
        Router.openScheme(from, "putonghua://diversion?name=com.example.tiku");
        assertEquals(Uri.parse("market://details?id=com.example.tiku"), shadowOf(from).getNextStartedActivity().getData());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.tiku");
        ComponentName home = new ComponentName("com.example.tiku", "com.example.tiku.Home");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a MAIN/LAUNCHER activity for the package makes the second call start that
        // activity instead.
        shadowOf(from.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(from.getPackageManager()).addIntentFilterForActivity(home, main);
        Router.openScheme(from, "putonghua://diversion?name=com.example.tiku");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(home, started.getComponent());
    }
}
