/*
 * Stand-in for the vivo push SDK (not served by any registry). turnOnPush, after initialize, makes
 * this device's registration id (kept in the app's preferences, so it stays the same across
 * starts) and reports state 0 on the main thread; without initialize it reports state 101.
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushClient {

    public static final int STATE_SUCCESS = 0;
    public static final int STATE_NOT_INITIALIZED = 101;

    private static PushClient instance;
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(final IPushActionListener listener) {
        final int state;
        if (initialized) {
            SharedPreferences prefs = prefs();
            if (prefs.getString("reg_id", null) == null) {
                prefs.edit().putString("reg_id", "vivo_" + UUID.nameUUIDFromBytes((context.getPackageName() + ":"
                        + UUID.randomUUID()).getBytes()).toString().replace("-", "")).apply();
            }
            state = STATE_SUCCESS;
        } else {
            state = STATE_NOT_INITIALIZED;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
        }
    }

    /** The registration id, or null before a successful turnOnPush. */
    public String getRegId() {
        return initialized ? prefs().getString("reg_id", null) : null;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push_stand_in", Context.MODE_PRIVATE);
    }
}
