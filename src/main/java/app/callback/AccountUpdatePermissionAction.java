package app.callback;

import android.Manifest;

import com.meldano.putonghua.layer.DialogCommon;
import com.meldano.putonghua.main.AcyAccountUpdate;

import e.h.a.e_2;

import w.n.b.l;

public class AccountUpdatePermissionAction implements l  {
    public final AcyAccountUpdate activity;
    public AccountUpdatePermissionAction(AcyAccountUpdate activity) {
        this.activity = activity;
    }

    @Override
    public Object k(Object o) {
        DialogCommon dialog = (DialogCommon) o;
        dialog.dismiss();
        e_2 r = new e_2(activity.activity);
        r.b(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        r.c(new PermissionCallback(this));
        return null;
    }
}
