package com.meldano.putonghua.data.schemes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.common.AppUtils2;
import app.common.Router;

public class SchemeJumpMarket extends Router.SchemeHandler
{
    public SchemeJumpMarket(Context context)
    {
        super(context);
    }

    @Override
    public void entry(Intent intent)
    {
        Context context = this.cc;
        try
        {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent jump = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets startActivity work when cc is not an Activity.
            jump.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(jump);
        }
        catch (ActivityNotFoundException e)
        {
            AppUtils2.showToast("您的手机暂时不支持评分哦");
        }
    }
}
