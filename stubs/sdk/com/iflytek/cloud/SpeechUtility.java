/*
 * Stand-in for the iFlytek MSC Android SDK (com.iflytek.cloud), which no package registry serves.
 * Only the members the app calls are here; see SpeechEvaluator for what the stand-in does.
 */
package com.iflytek.cloud;

import android.content.Context;

/**
 * SDK set-up: holds the parameters given at start ("appid=..."). Engine objects are only made
 * once it exists, as with the real SDK.
 */
public class SpeechUtility {
    private static SpeechUtility utility;

    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(context == null ? null : context.getApplicationContext(), params);
        }
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public boolean destroy() {
        synchronized (SpeechUtility.class) {
            if (utility == this) {
                utility = null;
            }
        }
        return true;
    }

    /** The value of one "key=value" entry of the set-up parameters, or null. */
    public String getParameter(String key) {
        if (params == null || key == null) {
            return null;
        }
        for (String part : params.split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(key)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }

    Context getContext() {
        return context;
    }
}
