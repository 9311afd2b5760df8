/*
 * Stand-in for the Weibo share SDK's API object (see WBAPIFactory): it hands the message's text to
 * the installed Weibo app as a text share.
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public class IWBAPI {

    /** The Weibo app's package. */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Context context;
    private AuthInfo authInfo;

    IWBAPI(Context context) {
        this.context = context;
    }

    public void registerApp(Context context, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public boolean isWBAppInstalled() {
        return context.getPackageManager().getLaunchIntentForPackage(WEIBO_PACKAGE) != null;
    }

    /**
     * Opens Weibo's share page with the message's text; false when Weibo cannot take it.
     * clientOnly: share only through the app (this stand-in has no web share).
     */
    public boolean shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
        if (!isWBAppInstalled() || message == null || message.textObject == null) return false;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
