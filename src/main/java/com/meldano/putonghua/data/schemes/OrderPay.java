/*
 * Handles a routed pay scheme: it builds an order body from the intent extras, posts it to the
 * order_update endpoint and passes the reply to one of two payment paths. A free order or a
 * completed payment shows a success toast, sends cmd_pay_success through CommandBus and tracks
 * PaySuc. Pay type "10" goes through the WeChat SDK and gets its outcome later through the bus
 * field, which is registered just before the request is sent and unregisters itself on the first
 * result. Pay type "1" runs a PayTask whose callback is posted back to the main thread. The
 * waiting dialog is shown in entry and dismissed by whichever network callback arrives.
 */
package com.meldano.putonghua.data.schemes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.AppUtils2;
import app.common.CommandBus;
import app.common.ResponseListener;
import app.common.Router;
import app.data.AppConfig.PayResult;
import app.ui.FinishDialog;
import app.ui.WaitingDialog;
import app.eval.result.ViewUtils;
import app.bus.MessageBus;
import app.sdk.pay.PayCallback;
import app.sdk.pay.PayTask;
import app.wechat.ResultFormatter;
import app.stats.event.Analytics;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPay extends Router.SchemeHandler
{
    /**
     * Set in entry before sendOrder runs; both network callbacks dismiss it, so sendOrder depends
     * on entry having shown it first.
     */
    private WaitingDialog dialog;

    public OrderPay(Context context)
    {
        super(context);
    }

    @Override
    public void entry(Intent intent)
    {
        // Dialogs and the later casts to Activity need an Activity context; any other context
        // makes the scheme do nothing.
        if (cc instanceof Activity == false)
            return;

        // product_id comes from the nested bundle, while pay_type is read as a top-level string
        // extra.
        Bundle params = intent.getBundleExtra("p_a_r_a_m_s");
        if (params == null)
            return;

        String productId = params.getString("product_id");
        String payType = intent.getStringExtra("pay_type");

        // Only the WeChat pay type checks that the client is installed; if it is missing, a dialog
        // is shown and no order is sent.
        if (TextUtils.equals("10", payType))
        {
            if (!ResultFormatter.isInstalled(cc))
            {
                FinishDialog dialog = FinishDialog.create(cc);
                dialog.message = "亲~请安装微信客户端先";
                TextView messageView = dialog.messageView;
                // The text is stored on the dialog and also written to its view when that view
                // already exists.
                if (messageView != null)
                    messageView.setText("亲~请安装微信客户端先");
                dialog.show();
                return;
            }
        }

        dialog = new WaitingDialog(cc, 2131820777);
        dialog.show();

        // The whole extras bundle is passed, not the nested one; sendOrder skips the nested
        // bundle's key itself.
        Bundle p = intent.getExtras();
        sendOrder(p, productId, payType);
    }

    /**
     * Copies every top-level extra into the JSON body, then sets product_id and pay_type, so those
     * two replace any extra of the same name. Example: extras {pay_type "10", coupon "x", nested
     * bundle} give {pay_type "10", coupon "x", product_id from the nested bundle}.
     */
    private void sendOrder(Bundle params, String productId, String payType)
    {
        List<String> k = new ArrayList<>();
        List<Object> v = new ArrayList<>();

        JSONObject content = new JSONObject();
        for (String key: params.keySet())
        {
            if (key.equals("p_a_r_a_m_s"))
                continue;

            Object value = params.get(key);
            try
            {
                // JSONObject rejects non-finite numbers with JSONException; such an extra is
                // simply left out of the body.
                content.put(key, value);
                k.add(key);
                v.add(value);
            }
            catch (JSONException e)
            {
                continue;
            }
        }

        try
        {
            // With org.json, putting a null value removes the key, so a missing product id sends
            // no product_id at all.
            content.put("product_id", productId);
            k.add("product_id");
            v.add(productId);
        }
        catch (JSONException e)
        {
        }

        try
        {
            content.put("pay_type", payType);
            k.add("pay_type");
            v.add(payType);
        }
        catch (JSONException e)
        {
        }

        ViewUtils.request("order_update", content, new ResponseListener()
        {
            @Override
            public void onSuccess(byte[] response)
            {
                // If the body is not valid JSON or lacks code or msg, code stays -1 and only the
                // toast below runs.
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

                // Dismissed before any branching, so the dialog closes whatever the reply holds.
                dialog.dismiss();
                AppUtils2.showToast(message);

                if (code == 200)
                {
                    String orderId = data.optString("id");
                    String payType = data.optString("pay_type");
                    boolean free = data.optBoolean("free");
                    if (!TextUtils.isEmpty(orderId))
                    {
                        // A free order is treated as paid at once, with no payment SDK involved.
                        if (free)
                        {
                            AppUtils2.showToast("交易成功");
                            CommandBus.send(cc, "cmd_pay_success", null);
                            Analytics.tracker.track(PayResult.PaySuc.name(), null);
                            return;
                        }
                        else if (TextUtils.equals(payType, "10"))
                        {
                            JSONObject pay = data.optJSONObject("pay");
                            if (pay != null)
                            {
                                String appId = pay.optString("appid");
                                String nonceStr = pay.optString("noncestr");
                                String packageValue = pay.optString("package");
                                String partnerId = pay.optString("partnerid");
                                String prepayId = pay.optString("prepayid");
                                String sign = pay.optString("sign");
                                String timestamp = pay.optString("timestamp");

                                if (!TextUtils.isEmpty(appId)
                                        && !TextUtils.isEmpty(nonceStr)
                                        && !TextUtils.isEmpty(packageValue)
                                        && !TextUtils.isEmpty(partnerId)
                                        && !TextUtils.isEmpty(prepayId)
                                        && !TextUtils.isEmpty(timestamp)
                                        && !TextUtils.isEmpty(sign))
                                {
                                    // Registered before sendReq so the result delivered through
                                    // MessageBus is not missed; the bus unregisters itself on its
                                    // first call.
                                    bus.register(cc);

                                    Activity activity = (Activity)cc;
                                    PayReq request = new PayReq();
                                    request.appId = appId;
                                    request.nonceStr = nonceStr;
                                    request.packageValue = packageValue;
                                    request.partnerId = partnerId;
                                    request.prepayId = prepayId;
                                    request.timeStamp = timestamp;
                                    request.sign = sign;
                                    // The API object is built with the app id taken from the
                                    // server reply.
                                    IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
                                    api.registerApp(request.appId);
                                    api.sendReq(request);

                                    return;
                                }
                            }
                        }
                        else if (TextUtils.equals(payType, "1"))
                        {
                            // For this pay type the pay field is read as a string, not as the
                            // object used for type "10".
                            String payInfo = data.optString("pay");
                            if (!TextUtils.isEmpty(payInfo))
                            {
                                Activity activity = (Activity)cc;
                                PayCallback payCallback = new PayCallback()
                                {
                                    @Override
                                    public void onResult(boolean success)
                                    {
                                        if (success)
                                        {
                                            // Both outcomes are posted to the main looper, so the
                                            // toasts and the success command run on the UI thread
                                            // whatever thread calls onResult.
                                            new Handler(Looper.getMainLooper()).post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    AppUtils2.showToast("交易成功");
                                                    CommandBus.send(cc, "cmd_pay_success", null);
                                                    Analytics.tracker.track(PayResult.PaySuc.name(), null);
                                                }
                                            });
                                        }
                                        else
                                        {
                                            new Handler(Looper.getMainLooper()).post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    AppUtils2.showToast("交易失败");
                                                }
                                            });
                                        }
                                    }
                                };
                                PayTask payTask = new PayTask(activity, payInfo, payCallback);
                                payTask.start();

                                return;
                            }
                        }
                    }

                    // Reached on code 200 whenever no branch returned: an empty order id, an
                    // unknown pay type, or incomplete pay data.
                    AppUtils2.showToast("支付异常");
                }
            }

            @Override
            public void onError(String message)
            {
                // On a network error the dialog is closed and the given message is shown; no
                // payment is attempted.
                dialog.dismiss();
                AppUtils2.showToast(message);
            }
        });
    }

    /**
     * Receives the WeChat pay result; "success" completes the order, "cancel" only shows a cancel
     * toast, and any other value, or none, shows a failure toast.
     */
    private MessageBus bus = new MessageBus()
    {
        @Override
        public void onParams(Bundle params)
        {
            // Unregistering first means one pay request is answered once, even if more results
            // arrive.
            bus.unregister();
            // A null bundle (the WeChat activity closed without a pay answer) counts as failure.
            String resultStatus = params != null ? params.getString("pay") : null;

            if (TextUtils.equals(resultStatus, "success"))
            {
                AppUtils2.showToast("交易成功");
                CommandBus.send(cc, "cmd_pay_success", null);
                Analytics.tracker.track(PayResult.PaySuc.name(), null);
            }

            else if (TextUtils.equals(resultStatus, "cancel"))
                AppUtils2.showToast("交易已取消");

            else
                AppUtils2.showToast("交易失败");
        }
    };
}
