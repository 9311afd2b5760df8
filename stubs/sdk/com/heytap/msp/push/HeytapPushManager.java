/*
 * Stand-in for the HeyTap (OPPO) push SDK (not served by any registry). Push is supported on the
 * OPPO family's devices (brand OPPO, realme, OnePlus); register makes this device's registration
 * id for the app key (kept in the app's preferences, so it stays the same across starts) and
 * reports it with code 0 on the main thread, or code -1 without init or an app key.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.Locale;
import java.util.UUID;

public class HeytapPushManager {

    private static Context appContext;
    private static boolean debug;

    public static void init(Context context, boolean needLog) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        debug = needLog;
    }

    public static boolean isSupportPush() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        return brand.equals("oppo") || brand.equals("realme") || brand.equals("oneplus");
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        final int code;
        final String registerId;
        if (appContext == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            code = -1;
            registerId = null;
        } else {
            SharedPreferences prefs = appContext.getSharedPreferences("heytap_push_stand_in", Context.MODE_PRIVATE);
            String key = "register_id_" + appKey;
            String id = prefs.getString(key, null);
            if (id == null) {
                id = "oppo_" + UUID.nameUUIDFromBytes((appKey + ":" + appContext.getPackageName() + ":"
                        + UUID.randomUUID()).getBytes()).toString().replace("-", "");
                prefs.edit().putString(key, id).apply();
            }
            code = 0;
            registerId = id;
        }
        if (debug) {
            Log.d("HeytapPush", "register " + code + " " + registerId);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(code, registerId));
        }
    }
}
