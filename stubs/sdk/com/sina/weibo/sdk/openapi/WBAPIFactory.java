/*
 * Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry here serves. Only what
 * the app's share helper calls.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

public final class WBAPIFactory {
    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI(context);
    }
}
