package app.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.common.AppUtils2;
import app.data.AppConfig;

import com.meldano.putonghua.main.ApkUpdateService;

/**
 * Click handler for the update dialog's download action. It starts ApkUpdateService with the
 * configured apk name and url.
 */
public final class ApkUpdateClickListener implements View.OnClickListener {

    public final UpdateDialog dialog;

    public ApkUpdateClickListener(final UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public final void onClick(final View view) {
        UpdateDialog dialog = this.dialog;
        Context context = dialog.getContext();
        // The offered version's file, from the config's app block; the file is named after the version.
        String name = "putonghua_" + AppConfig.appVersion + ".apk";
        String url = AppConfig.appUrl;
        // While a download is already running, only a toast is shown, so no second service start
        // happens.
        if (ApkUpdateService.downloading) {
            AppUtils2.showToast("\u6b63\u5728\u4e0b\u8f7d\u4e2d...");
        } else {
            Intent intent = new Intent(context, ApkUpdateService.class);
            intent.putExtra("name", name);
            intent.putExtra("url", url);
            // From API 26 on, the service has to be started as a foreground service.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
        // The dialog closes in both branches, whether or not a download was started.
        dialog.dismiss();
    }
}
