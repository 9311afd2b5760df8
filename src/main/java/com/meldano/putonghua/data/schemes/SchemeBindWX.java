/*
 * Binds or unbinds a WeChat account. Binding asks the WeChat client for authorization, waits on
 * wxBus for the returned code and posts it with platform 10 to account_binding. Unbinding posts to
 * the same endpoint with code "-1", after a confirm dialog when running in an Activity. On a 200
 * reply with a data object, both paths store token, id, is_mobile and name in UserSession and send
 * cmd_change_phone.
 */
package com.meldano.putonghua.data.schemes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.common.AppUtils2;
import app.common.CommandBus;
import app.common.ResponseListener;
import app.common.Router;
import app.data.UserSession;
import app.ui.ActionDialog;
import app.ui.FinishDialog;
import app.eval.result.ViewUtils;
import app.bus.MessageBus;
import app.wechat.ResultFormatter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeBindWX extends Router.SchemeHandler
{
    public SchemeBindWX(Context context)
    {
        super(context);
    }

    @Override
    public void entry(Intent intent)
    {
        // Any value other than "1", including a missing extra, starts binding.
        String is_binding = intent.getStringExtra("is_binding");

        if(!TextUtils.equals(is_binding,"1"))
        {
            fetchWXToken();
        }
        else{
            // Without an Activity there is nowhere to show the confirm dialog, so unbinding starts
            // at once.
            if(cc instanceof Activity)
                showUnbind();
            else
                unbind();
        }

    }

    private void fetchWXToken()
    {
        // When the client is missing, only the dialog is shown and wxBus is never registered.
        if (!ResultFormatter.isInstalled(cc))
        {
            FinishDialog dialog = FinishDialog.create(cc);
            dialog.message = "亲~请安装微信客户端先";
            TextView messageView = dialog.messageView;
            if (messageView != null)
                messageView.setText("亲~请安装微信客户端先");
            dialog.show();
        }
        else
        {
            // Registered before authorize so the reply is not missed; wxBus unregisters itself on
            // its first call.
            wxBus.register(cc);
            ResultFormatter.authorize(cc);
        }
    }

    /**
     * Posts the authorization code as a bind request and, on success, replaces the UserSession
     * fields with the reply's values.
     */
    private void sendBind(String code)
    {
        List<String> k = new ArrayList<>();
        List<Object> v = new ArrayList<>();

        JSONObject content = new JSONObject();
        try
        {
            content.put("code", code);
            k.add("code");
            v.add(code);
        }
        catch (JSONException e)
        {
        }
        // The same platform value is sent by unbind; both requests must agree for the server to
        // match the account.
        Integer platform = 10;
        try
        {
            content.put("platform", platform);
            k.add("platform");
            v.add(platform);
        }
        catch (JSONException e)
        {
        }

        ViewUtils.request("account_binding", content, new ResponseListener()
        {
            @Override
            public void onSuccess(byte[] response)
            {
                int code = -1;
                String message = null;
                JSONObject data = null;
                try
                {
                    String content = new String(response, StandardCharsets.UTF_8);
                    JSONObject response1 = new JSONObject(content);
                    code = response1.getInt("code");
                    message = response1.getString("msg");
                    String str = response1.optString("data");
                    data = response1.optJSONObject("data");
                    if (data == null)
                        response1.optJSONArray("data");
                }
                catch (JSONException e)
                {
                }

                // A reply without msg, or one that failed to parse, shows no toast here.
                if (!TextUtils.isEmpty(message))
                    AppUtils2.showToast(message);

                // Both a 200 code and a data object are needed; a 200 reply without data updates
                // nothing.
                if (code == 200 && data != null)
                {
                    UserSession.getInstance().setToken(data.optString("token"));
                    UserSession.getInstance().setUserId(data.optString("id"));
                    // The mobile value stored is the reply's is_mobile field.
                    UserSession.getInstance().setMobile(data.optString("is_mobile"));
                    UserSession.getInstance().setName(data.optString("name"));

                    CommandBus.send(cc, "cmd_change_phone", null);
                }
            }

            @Override
            public void onError(String message)
            {
                AppUtils2.showToast(message);
            }
        });
    }

    private void showUnbind()
    {
        ActionDialog dialog = ActionDialog.create(cc);
        dialog.message = "如果解绑微信将无法继续使用它登录普通话考试通APP，确定解绑吗？";
        TextView messageView = dialog.messageView;
        if (messageView != null)
            messageView.setText("如果解绑微信将无法继续使用它登录普通话考试通APP，确定解绑吗？");
        dialog.setPositiveButton("取消", -1, 2131165320);
        dialog.setNegativeButton("确认解绑", 0xff222222, 2131165319);
        dialog.callback = new ActionDialog.ActionCallback()
        {
            @Override
            public void onButtonClick(int which)
            {
                // Only a click reported as 2 starts the unbind; any other value and onCancel close
                // the dialog without a request.
                if (which == 2)
                    unbind();
            }

            @Override
            public void onCancel()
            {
            }
        };
        dialog.show();
    }

    /**
     * Sends the bind request with code "-1" and handles the reply exactly as sendBind does.
     */
    private void unbind()
    {
        List<String> k = new ArrayList<>();
        List<Object> v = new ArrayList<>();

        JSONObject content = new JSONObject();
        try
        {
            content.put("code", "-1");
            k.add("code");
            v.add("-1");
        }
        catch (JSONException e)
        {
        }
        Integer platform = 10;
        try
        {
            content.put("platform", platform);
            k.add("platform");
            v.add(platform);
        }
        catch (JSONException e)
        {
        }

        ViewUtils.request("account_binding", content, new ResponseListener()
        {
            @Override
            public void onSuccess(byte[] response)
            {
                int code = -1;
                String message = null;
                JSONObject data = null;
                try
                {
                    String content = new String(response, StandardCharsets.UTF_8);
                    JSONObject response1 = new JSONObject(content);
                    code = response1.getInt("code");
                    message = response1.getString("msg");
                    String str = response1.optString("data");
                    data = response1.optJSONObject("data");
                    if (data == null)
                        response1.optJSONArray("data");
                }
                catch (JSONException e)
                {
                }

                if (!TextUtils.isEmpty(message))
                    AppUtils2.showToast(message);

                if (code == 200 && data != null)
                {
                    UserSession.getInstance().setToken(data.optString("token"));
                    UserSession.getInstance().setUserId(data.optString("id"));
                    UserSession.getInstance().setMobile(data.optString("is_mobile"));
                    UserSession.getInstance().setName(data.optString("name"));

                    CommandBus.send(cc, "cmd_change_phone", null);
                }
            }

            @Override
            public void onError(String message)
            {
                AppUtils2.showToast(message);
            }
        });
    }

    private MessageBus wxBus = new MessageBus()
    {
        @Override
        public void onParams(Bundle params)
        {
            // Unregistering first handles a single reply; a null bundle or empty code ends the
            // flow silently with no request.
            wxBus.unregister();
            if (params != null)
            {
                String code = params.getString("code");
                if (!TextUtils.isEmpty(code))
                    sendBind(code);
            }
        }
    };
}
