/*
 * Handles clicks on the about screen; selector picks one of five actions. Cases 0 and 1 open the
 * agreement and privacy pages. Case 2 offers the update dialog. Case 3 requests a permission and
 * case 4 starts an email compose screen. Every case casts host to AcyAbout, so any other host type
 * fails with ClassCastException on click.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meldano.putonghua.main.AcyAbout;

import app.common.AppUtils;
import app.common.AppUtils2;
import app.common.Router;
import app.data.AppConfig;
import app.detail.BindingDialog;
import app.detail.UpdateDialog;
import app.permission.PermissionRequest2;

/*
 * AcyAbout
 */
public final class AboutClickListener implements View.OnClickListener {
    public final int selector;
    public final Object host;

    public AboutClickListener(int selector, Object host) {
        this.selector = selector;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int flag = AcyAbout.DEFAULT_FLAG;
        switch(selector) {
            case 0:
                Router.openScheme(((AcyAbout) host).activity, "https://site.example/agreement");
                break;
            case 1:
                Router.openScheme(((AcyAbout) host).activity, "https://site.example/privacy");
                break;
            case 2:
                // When isVersionNewer returns false for the current app version, only a toast is
                // shown and the break skips the dialog.
                if (!AppUtils.isVersionNewer(AppConfig.appVersion)) {
                    AppUtils2.showToast("已经是最新版本");
                    break;
                }
                BindingDialog dialog2 = (BindingDialog) (new UpdateDialog(((AcyAbout) host).activity));
                // marginDp is set before show() is called.
                dialog2.marginDp = 43.0f;
                dialog2.show();
                break;
            case 3:
                // Requests the notification-policy access permission through PermissionRequest2
                // with the activity as host.
                PermissionRequest2.request((AcyAbout) host, "android.permission.ACCESS_NOTIFICATION_POLICY");
                break;
            case 4:
                // startActivity throws ActivityNotFoundException when no app handles SENDTO. The
                // catch swallows that and any other exception, so the click then does nothing.
                try {
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:contact@company.example"));
                    intent.putExtra("android.intent.extra.SUBJECT", "合作");
                    ((AcyAbout) host).startActivity(intent);
                } catch (Exception e) {
                    ;
                }
                break;
            default:
                // throw (null) raises a NullPointerException, so a selector outside 0 to 4 fails
                // only when clicked.
                throw (null);
        }

    }
}
