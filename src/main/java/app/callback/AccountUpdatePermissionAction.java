/*
 * Works as a dialog button action for the account-update screen. It dismisses the dialog and
 * requests camera and storage permissions for the activity, passing the result to
 * PermissionCallback, which opens the portrait picker once all three are granted.
 */
package app.callback;

import android.Manifest;

import com.hjq.permissions.XXPermissions;
import com.meldano.putonghua.layer.DialogCommon;
import com.meldano.putonghua.main.AcyAccountUpdate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AccountUpdatePermissionAction implements Function1<DialogCommon, Unit>  {
    public final AcyAccountUpdate activity;
    public AccountUpdatePermissionAction(AcyAccountUpdate activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(DialogCommon dialog) {
        dialog.dismiss();
        XXPermissions r = XXPermissions.with(activity.activity);
        r.permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        r.request(new PermissionCallback(this));
        return Unit.INSTANCE;
    }
}
