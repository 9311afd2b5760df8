package app.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;

/**
 * Pays an Alipay order string through the Alipay SDK. The SDK call blocks, so start() runs it on
 * its own thread; the callback is called there. Success is resultStatus "9000".
 */
public class PayTask {
    public static final String STATUS_SUCCESS = "9000";

    private final Activity activity;
    private final String payInfo;
    private final PayCallback callback;

    public PayTask(Activity activity, String payInfo, PayCallback callback) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.callback = callback;
    }

    public void start() {
        new Thread(this::pay, "alipay").start();
    }

    private void pay() {
        boolean success = false;
        try {
            Map<String, String> result = new com.alipay.sdk.app.PayTask(activity).payV2(payInfo, true);
            success = result != null && TextUtils.equals(result.get("resultStatus"), STATUS_SUCCESS);
        } catch (RuntimeException e) {
            success = false;
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
