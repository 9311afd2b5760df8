/*
 * Receives the outcome of the permission request made by AccountUpdatePermissionAction. A denial
 * that can still be asked again only toasts a retry hint. A permanent denial shows a dialog whose
 * button opens the system permission screen for the same three permissions. The portrait picker
 * opens only when every requested permission is granted.
 */
package app.callback;

import android.Manifest;

import com.meldano.putonghua.layer.DialogCommon;
import com.meldano.putonghua.main.AcyAccountUpdate;

import app.common.AppUtils2;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionCallback implements OnPermissionCallback {
    public final AccountUpdatePermissionAction parent;
    public PermissionCallback(AccountUpdatePermissionAction parent) {
        this.parent = parent;
    }

    @Override
    public void onDenied(List<String> permissions, boolean isNeverAsk) {
        if(!isNeverAsk) {
            AppUtils2.showToast("权限获取失败, 请重试!");
        } else {
            DialogCommon dialog = new DialogCommon(parent.activity.activity, "权限被禁止, 请手动开启", (v) -> {
                v.dismiss();
                XXPermissions.startPermissionActivity(parent.activity.activity,
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return kotlin.Unit.INSTANCE;
            }, 1);
            // Relabels the dialog's confirm button to say permissions will be turned on manually.
            dialog.getVb().rightButton.setText("手动开启");
            dialog.show();
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean isAll) {
        if(isAll) {
            parent.activity.pickPortrait();
        }
    }
}
