/*
 * Stand-in for the Huawei push receiver of the push vendors' kit (com.meldano.comm.push), which no
 * registry here serves. Only what the app calls: the launcher badge count, set through the Huawei
 * launcher's badge provider; on other launchers there is no such provider and nothing changes.
 */
package com.meldano.comm.push.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class HuaweiService {

    private static final Uri BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    private HuaweiService() {
    }

    /** Shows [count] on the app's launcher icon (0 clears it); false when the launcher has no badges. */
    public static boolean setBadgeCount(Context context, int count) {
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launch == null ? null : launch.getComponent();
            if (component == null) return false;
            Bundle extras = new Bundle();
            extras.putString("package", context.getPackageName());
            extras.putString("class", component.getClassName());
            extras.putInt("badgenumber", Math.max(0, count));
            return context.getContentResolver().call(BADGE_URI, "change_badge", null, extras) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
