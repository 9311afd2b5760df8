/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which no registry here serves. Only
 * what the app's share helper calls: it hands the link to the installed QQ app as a text share
 * (a chat or QZone), or reports that QQ is missing.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;


public class Tencent {

    /** The QQ app's package. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isQQInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE) != null;
    }

    /** Shares title, summary and link to a QQ chat. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params.getString(QQShare.SHARE_TO_QQ_TITLE), params.getString(QQShare.SHARE_TO_QQ_SUMMARY),
                params.getString(QQShare.SHARE_TO_QQ_TARGET_URL), listener);
    }

    /** Shares title, summary and link to QZone. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params.getString(QzoneShare.SHARE_TO_QQ_TITLE), params.getString(QzoneShare.SHARE_TO_QQ_SUMMARY),
                params.getString(QzoneShare.SHARE_TO_QQ_TARGET_URL), listener);
    }

    private void send(Activity activity, String title, String summary, String url, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            if (listener != null) listener.onError(new UiError(-1, "您还没有安装QQ", null));
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, summary, url}) {
            if (part != null && !part.isEmpty()) {
                if (text.length() > 0) text.append(' ');
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(intent);
            if (listener != null) listener.onComplete(null);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(new UiError(-2, "分享失败", e.getMessage()));
        }
    }
}
