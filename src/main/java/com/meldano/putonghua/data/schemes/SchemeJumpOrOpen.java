/*
 * Opens another installed app named by the name extra, or sends the user to that app's store
 * listing when the package is not found. An analytics event is logged on every entry, even when
 * the name is missing and nothing else happens.
 */
package com.meldano.putonghua.data.schemes;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import app.common.AppUtils2;
import app.common.Router;

public class SchemeJumpOrOpen extends Router.SchemeHandler
{
    public SchemeJumpOrOpen(Context context)
    {
        super(context);
    }

    @Override
    public void entry(Intent intent)
    {
        // Logged before the name check, so entries with no name are counted as well.
        MobclickAgent.onEvent(cc, "tikuhui");

        String packageName = intent.getStringExtra("name");
        if (!TextUtils.isEmpty(packageName))
        {
            PackageInfo packageInfo = null;
            try
            {
                // NameNotFoundException leaves packageInfo null, which selects the store branch
                // below.
                packageInfo = cc.getPackageManager().getPackageInfo(packageName, 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }

            if (packageInfo != null)
            {
                try
                {
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity; the next line then throws and the catch shows the failure toast.
                    final Intent launchIntent = cc.getPackageManager().getLaunchIntentForPackage(packageName);
                    String myClassName = launchIntent.getComponent().getClassName();
                    Intent mainIntent = new Intent();
                    mainIntent.setAction(Intent.ACTION_MAIN);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ComponentName cn = new ComponentName(packageName, myClassName);
                    mainIntent.setComponent(cn);
                    cc.startActivity(launchIntent);
                }
                catch (Exception e)
                {
                    AppUtils2.showToast("打开客户端失败!");
                }
            }
            else
            {
                Context context = this.cc;
                try
                {
                    // Same store link as SchemeJumpMarket, but for the requested package; without
                    // a store app a toast is shown instead.
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent jump = new Intent(Intent.ACTION_VIEW, uri);
                    jump.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(jump);
                }
                catch (ActivityNotFoundException e)
                {
                    AppUtils2.showToast("您的手机暂时不支持哦");
                }
            }
        }
    }
}
