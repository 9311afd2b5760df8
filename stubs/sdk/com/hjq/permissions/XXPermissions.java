/*
 * Stand-in for the XXPermissions SDK (com.hjq.permissions), which no registry here serves.
 * Only what the app calls. Written from the app's callers: it checks and asks Android for
 * runtime permissions through the Activity and reports the answer.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (p != null && !this.permissions.contains(p)) {
                this.permissions.add(p);
            }
        }
        return this;
    }

    /**
     * Reports at once when every permission is already granted; otherwise asks Android through
     * the activity and reports its answer. Without an activity to ask through, the missing ones
     * are reported denied.
     */
    @SuppressWarnings("deprecation")
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions), true);
            }
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onDenied(missing, false);
            }
            return;
        }
        PermissionFragment fragment = PermissionFragment.create(new ArrayList<>(permissions), callback);
        activity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG + System.nanoTime()).commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        return isGranted(context, permissions.toArray(new String[0]));
    }

    /** Opens the app's own page in the system settings, where the user can grant them by hand. */
    public static void startPermissionActivity(Context context, String... permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPermissionActivity(Context context, List<String> permissions) {
        startPermissionActivity(context, permissions.toArray(new String[0]));
    }

    static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
