/*
 * Handles two buttons on the invite-for-VIP page. host must implement InviteVipResultListener, and
 * data must be a JSONObject. Case 0 opens the url from data and records an analytics event only in
 * one title state. Case 1 shows the rules popup. Any other selector throws a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.meldano.putonghua.main.AcInviteGetVip;

import app.callback.InviteVipResultListener;
import app.common.Router;
import app.common.ViewBindingActivity;
import app.ui.binding.PageLayoutBinding;

import org.json.JSONObject;

/**
 * AcInviteGetVip
 */
public final class VipButtonClickListener implements View.OnClickListener {
    public final int selector;
    public final Object data;
    public final Object host;

    public VipButtonClickListener(int selector, Object data, Object host) {
        this.selector = selector;
        this.data = data;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int flag = AcInviteGetVip.DEFAULT_INDEX;
        switch(selector) {
            case 0:
                // The activity's binding must be a PageLayoutBinding, or the cast fails.
                ViewBindingActivity activity = ((InviteVipResultListener) host).getInviteActivity();
                TextView titleText = ((PageLayoutBinding) activity.binding).titleText;
                // The event is logged only when the title reads exactly this text. With any other
                // title, the url still opens without logging.
                if ("立即邀请".equals(titleText.getText().toString())) {
                    MobclickAgent.onEvent(view.getContext(), "freevip_btn");
                }

                Router.openScheme(view.getContext(), ((JSONObject) data).optString("url"));
                break;
            case 1:
                AcInviteGetVip acInviteGetVip = ((InviteVipResultListener) host).getInviteActivity();
                // PopRule is an inner class of AcInviteGetVip, hence the qualified new.
                // optJSONObject gives null when rules is absent or not an object.
                acInviteGetVip.new PopRule(acInviteGetVip, ((JSONObject) data).optJSONObject("rules")).showPopupWindow();
                break;
            default:
                throw (null);
        }
    }
}
