package com.meldano.putonghua.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the online-test, ranking, message, sign-in and challenge tests share: screens, texts, dialogs. */
public final class Screens {
    private Screens() {
    }

    /** Opens [url] through the Router from an activity, as a tap in the app does. */
    public static void open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        app.common.Router.openScheme(host, url);
    }

    /** The activity the app started last, created, started and resumed as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started; last toast: " + toast());
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** The intent of the activity the app started last (not created). */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper until [done] holds, at most [seconds] of real time: its clock goes on with
     * the wall clock, on which the app's timers (ITimer) tick.
     */
    public static void await(int seconds, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; last toast: " + toast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first view under [root] showing [text] (exactly), or null. */
    public static TextView text(View root, String text) {
        List<TextView> all = new ArrayList<>();
        collect(root, all);
        for (TextView v : all) if (text.contentEquals(v.getText())) return v;
        return null;
    }

    /** All texts under [root] that are shown, joined by "|". */
    public static String texts(View root) {
        List<TextView> all = new ArrayList<>();
        collect(root, all);
        StringBuilder s = new StringBuilder();
        for (TextView v : all) if (visible(v) && v.getText().length() > 0) s.append(v.getText()).append('|');
        return s.toString();
    }

    /** Visible here and in every parent (attached or not). */
    public static boolean visible(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The dialog shown last (and still showing). */
    public static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog showing");
        return d;
    }

    /** The view showing [text] in any window shown (popups included), or null. */
    public static TextView shown(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            TextView found = root == null ? null : text(root, text);
            if (found != null) return found;
        }
        return null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
