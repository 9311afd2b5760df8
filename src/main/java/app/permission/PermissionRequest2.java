package app.permission;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

/**
 * The app's permission helper over XXPermissions: checks runtime permissions and asks Android for
 * the missing ones through the activity.
 */
public class PermissionRequest2 {
    private final XXPermissions request;

    public PermissionRequest2(Context context) {
        request = XXPermissions.with(context);
    }

    public PermissionRequest2 permission(String... permissions) {
        request.permission(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        request.request(callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return XXPermissions.isGranted(context, permissions);
    }

    /** Asks for the permissions; the answer is not reported. */
    public static void request(Context context, String... permissions) {
        new PermissionRequest2(context).permission(permissions).request(null);
    }
}
