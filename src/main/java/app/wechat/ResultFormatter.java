package app.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat helper over the WeChat open SDK: registration, the installed check and the
 * login request, whose answer WXEntryActivity hands back.
 */
public final class ResultFormatter {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** WXEntryActivity accepts only answers that carry this state. */
    public static final String STATE = "putonghua";

    private ResultFormatter() {
    }

    public static IWXAPI create(Context context) {
        return WXAPIFactory.createWXAPI(context, APP_ID, true);
    }

    /** Registers the app with WeChat; done once the user has agreed to the privacy terms. */
    public static void initialize(Context context) {
        create(context).registerApp(APP_ID);
    }

    public static boolean isInstalled(Context context) {
        return create(context).isWXAppInstalled();
    }

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context);
    }

    /** Asks WeChat for a login code; false when the request could not be sent. */
    public static boolean authorize(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = STATE;
        return create(context).sendReq(req);
    }

    public static boolean requestLogin(Context context) {
        return authorize(context);
    }
}
