package app.callback;

import android.Manifest;

import com.meldano.putonghua.layer.DialogCommon;
import com.meldano.putonghua.main.AcyAccountUpdate;

import app.common.AppUtils2;

import e.h.a.b;
import e.h.a.e_2;

import java.util.List;

public class PermissionCallback implements b {
    public final AccountUpdatePermissionAction parent;
    public PermissionCallback(AccountUpdatePermissionAction parent) {
        this.parent = parent;
    }

    @Override
    public void a(List<String> permissions, boolean isNeverAsk) {
        if(!isNeverAsk) {
            AppUtils2.showToast("权限获取失败, 请重试!");
        } else {
            DialogCommon dialog = new DialogCommon(parent.activity.activity, "权限被禁止, 请手动开启", (v) -> {
                ((DialogCommon) v).dismiss();
                e_2.d(parent.activity.activity,
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return null;
            }, 1);
            dialog.getCardBinding().tvConfirm.setText("手动开启");
            dialog.show();
        }
    }

    @Override
    public void b(List<String> permissions, boolean isAll) {
        if(isAll) {
            AcyAccountUpdate.pickPortrait(parent.activity);
        }
    }
}
