/*
 * Stand-in for the Huawei HMS push SDK (not served by any registry). getToken makes this device's
 * push token for the app id and scope (kept in the app's preferences, so it stays the same across
 * starts); without an app id it fails as HMS does.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /** Blocking, like HMS: call it off the main thread. */
    public String getToken(String appId, String scope) throws ApiException {
        if (context == null) throw new ApiException(907135000, "context is null");
        if (TextUtils.isEmpty(appId)) throw new ApiException(907135702, "app id is empty");
        SharedPreferences prefs = context.getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE);
        String key = "token_" + appId + "_" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = "hms_" + UUID.nameUUIDFromBytes((appId + ":" + scope + ":" + context.getPackageName() + ":"
                    + UUID.randomUUID()).getBytes()).toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }
}
