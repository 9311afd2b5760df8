package com.meldano.putonghua;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.common.Router;
import app.data.AppSettings;
import app.data.DatabaseManager;
import app.data.UserSession;
import app.eval.result.ViewUtils;
import app.recycler.DataStoreHolder;
import com.meldano.putonghua.main.App;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: the stand-in server on this machine (the app's "api.base"
 * points at it) and a clean slate of the app's process-wide singletons before each test.
 */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /** The stand-in server, started once per JVM; the app's requests go to it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("api.base", server.apiBase());
        System.setProperty("oss.endpoint", server.origin());
        return server;
    }

    /**
     * Forgets what this test's Application left in static fields, so that the next test's App
     * starts as a fresh process would (Robolectric keeps static state between tests). Call it in @After.
     */
    public static void resetProcess() {
        UserSession.instance = null;
        AppSettings.instance = null;
        AppSettings.preferences = null;
        DatabaseManager.instance = null;
        DataStoreHolder.instance = null;
        ViewUtils.httpClient = null;
        App.activityStack.clear();
        Router.activityStack.clear();
    }

    /** Runs the main looper until [done] holds (network answers arrive on it), at most 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
