package com.meldano.putonghua;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.audiocache.AudioCache;
import app.common.ApiResponse;
import app.common.Router;
import app.data.AppConfig;
import app.data.AppSettings;
import app.data.DatabaseManager;
import app.data.UserSession;
import app.eval.result.ViewUtils;
import app.recycler.DataStoreHolder;
import com.meldano.putonghua.main.App;
import stubs.server.Store;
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

    /**
     * The stand-in server (a fresh one after each resetProcess, so tests share no server state);
     * the app's requests and its feedback page go to it.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("api.base", server.apiBase());
        System.setProperty("feedback.base", server.origin() + "/feedback/");
        System.setProperty("oss.endpoint", server.origin());
        return server;
    }

    /** A new user of the stand-in, logged in on the app as after a login (its id, name and token in the session). */
    public static Store.User login(String name) {
        Store store = server().store;
        Store.User user;
        synchronized (store) {
            user = store.createUser(name);
        }
        UserSession session = UserSession.getInstance();
        session.setUserId(user.id);
        session.setName(user.name);
        session.setToken(user.token);
        return user;
    }

    /** Calls the stand-in through the app's request layer, as the signed-in user; the answer's data. */
    public static JSONObject call(String method, JSONObject params) {
        AtomicReference<ApiResponse> answer = new AtomicReference<>();
        ViewUtils.request(method, params, answer::set, msg -> { throw new AssertionError(msg); });
        await(() -> answer.get() != null);
        return answer.get().data == null ? new JSONObject() : answer.get().data;
    }

    /**
     * Forgets what this test's Application left in static fields, so that the next test's App
     * starts as a fresh process would (Robolectric keeps static state between tests). Call it in @After.
     */
    public static synchronized void resetProcess() {
        if (server != null) {
            server.stop();
            server = null;
        }
        UserSession.instance = null;
        AudioCache.instance = null;
        AppConfig.appVersion = null;
        AppConfig.appUrl = null;
        AppConfig.schemes.clear();
        AppSettings.instance = null;
        AppSettings.preferences = null;
        DatabaseManager.instance = null;
        DataStoreHolder.instance = null;
        ViewUtils.httpClient = null;
        App.activityStack.clear();
        Router.activityStack.clear();
        // Receivers the test's activities left registered (MessageBus, CommandBus) must not hear
        // the next test's broadcasts.
        try {
            java.lang.reflect.Field bus = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
