/*
 * Stand-in for the Xiaomi MiPush SDK (not served by any registry). registerPush makes this
 * device's registration id for the app id (kept in the app's preferences, so it stays the same
 * across starts) and logs it; getRegId hands it back.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class MiPushClient {

    private static final String PREFS = "mipush_stand_in";

    public static void registerPush(Context context, String appId, String appKey) {
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.log("register failed: missing app id or key");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "reg_id_" + appId;
        String regId = prefs.getString(key, null);
        if (regId == null) {
            regId = "mi_" + UUID.nameUUIDFromBytes((appId + ":" + context.getPackageName() + ":" + UUID.randomUUID())
                    .getBytes()).toString().replace("-", "");
            prefs.edit().putString(key, regId).apply();
        }
        prefs.edit().putString("current", regId).apply();
        Logger.log("register success, regId " + regId);
    }

    /** The registration id made by registerPush, or null before it ran. */
    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("current", null);
    }
}
