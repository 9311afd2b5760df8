/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no registry here serves.
 * Only what the app calls. Membership is billing: this stand-in never completes a payment, it
 * answers every order as cancelled by the user.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** resultStatus of an order the user cancelled. */
    public static final String STATUS_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the order described by orderInfo; blocks, so callers run it off the main thread.
     * Here: the user cancelled.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
