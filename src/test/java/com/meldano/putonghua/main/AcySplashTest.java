/*
 * Checks the splash screen's privacy consent. Agreeing stores the flag and opens the main screen
 * one second later, refusing finishes without storing it, and a consent already stored skips the
 * overlay. Each test builds the activity with Robolectric and advances the main looper by hand, so
 * a delayed start appears only after idleFor.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcySplashTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    /**
     * Reads the preference file and key that the consent is stored under. A missing key counts as
     * not agreed.
     */
    private static boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("putonghua", 0).getBoolean("agree_private", false);
    }

    @Test
    public void agreeingStoresConsentAndOpensMainAfterOneSecond() {
        TestSupport.server();
        AcySplash splash = Robolectric.buildActivity(AcySplash.class).setup().get();
        View overlay = splash.findViewById(R.id.flLayer);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        splash.findViewById(R.id.btn_ok).performClick();
        assertTrue(agreed());
        assertEquals(View.GONE, overlay.getVisibility());
        // Nothing has started yet, because the main screen opens only after the delay.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the main looper by 1000 ms runs the delayed start of AcyMain and finishes the
        // splash.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AcyMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The whole flow shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void refusingClosesWithoutConsent() {
        AcySplash splash = Robolectric.buildActivity(AcySplash.class).setup().get();
        splash.findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(agreed());
        // Back and two more seconds of idle still start nothing, so a refusal leaves no start
        // pending.
        splash.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSecondStartSkipsTheOverlay() {
        // commit writes synchronously, so the flag is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("putonghua", 0).edit().putBoolean("agree_private", true).commit();
        // The cached agreePrivacy field is set to null after the write, so the overlay being gone
        // shows the consent came from the stored preference.
        app.data.AppSettings.getInstance().agreePrivacy = null;
        AcySplash splash = Robolectric.buildActivity(AcySplash.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.flLayer).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(AcyMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
