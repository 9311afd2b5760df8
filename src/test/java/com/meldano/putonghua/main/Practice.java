package com.meldano.putonghua.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.Router;
import com.meldano.putonghua.TestSupport;

import static org.robolectric.Shadows.shadowOf;

/** What the practice tests share: the microphone, links and screens. */
final class Practice {
    private Practice() {
    }

    /**
     * After each test: TestSupport.resetProcess, the microphone's source, and the audio cache's
     * singleton (it would hand the next test files of this test's deleted folders).
     */
    static void reset() {
        ShadowAudioRecord.clearSource();
        app.audiocache.AudioCache.instance = null;
        TestSupport.resetProcess();
    }

    /** A microphone that fails: every read reports an error. */
    static void brokenMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return android.media.AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
    }

    static void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The microphone hears this from now on: [frames] alternately voiced and silent lengths in 10 ms
     * frames (voiced first), then silence. A voiced frame is a loud 300 Hz tone.
     */
    static void speak(int... frames) {
        List<Boolean> plan = new ArrayList<>();
        for (int i = 0; i < frames.length; i++) for (int k = 0; k < frames[i]; k++) plan.add(i % 2 == 0);
        long[] sample = {0};
        spoken = sample;
        planned = plan.size();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample[0]++) {
                    int frame = (int) (sample[0] / 160);
                    boolean on = frame < plan.size() && plan.get(frame);
                    data[offset + i] = on ? (short) (6000 * Math.sin(2 * Math.PI * 300 * sample[0] / 16000.0)) : 0;
                }
                return size;
            }
        });
    }

    private static long[] spoken = {0};
    private static int planned;

    /**
     * Waits until the microphone has been read past what [speak] planned: the evaluator reads as
     * the device clock (SystemClock) goes, which runs on here with the wall clock.
     */
    static void untilSpoken() {
        Screens.await(10, () -> spoken[0] >= (planned + 10) * 160L);
    }

    /** Follows a putonghua:// link as the app does and shows the screen it opens. */
    static <T extends Activity> T open(String link) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.openScheme(from, link);
        return next(from);
    }

    /** The screen [from] has opened, shown. */
    static <T extends Activity> T next(Activity from) {
        TestSupport.await(() -> true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen was opened from " + from.getClass().getSimpleName());
        return started(intent);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T started(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first visible TextView under [root] showing [text]. */
    static TextView text(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = text(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The ids in the signed-in user's book (1 wrongly read, 2 collected), as collection.index lists them. */
    static List<String> book(int type) {
        List<String> ids = new ArrayList<>();
        try {
            JSONArray sections = TestSupport.call("collection.index", new JSONObject().put("type", type)).getJSONArray("content");
            for (int i = 0; i < sections.length(); i++) {
                JSONArray items = sections.getJSONObject(i).getJSONArray("items");
                for (int k = 0; k < items.length(); k++) ids.add(items.getJSONObject(k).getString("id"));
            }
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    /** Lets [ms] pass on the main looper's clock (players run by it) and in real time. */
    static void play(long ms) {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run, 100 ms at a time, until [done] holds (at most 30 s of real time). */
    static void playUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out playing");
            play(100);
        }
    }

    /** Taps [view] as a finger would: the nearest view up the tree that listens to taps gets it. */
    static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The first shown view of [type] under [root], or null. */
    static <V extends View> V find(View root, Class<V> type) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V v = find(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Runs the main looper for [ms] of wall-clock time (the evaluator records in real time). */
    static void during(long ms) {
        long end = System.currentTimeMillis() + ms;
        TestSupport.await(() -> System.currentTimeMillis() >= end);
    }
}
