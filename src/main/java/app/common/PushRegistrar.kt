/*
 * Registers the device with the push service that matches the phone brand, and reports tokens to
 * the server. registerPush stores TokenReporter in PushCallbackHolder first, then compares
 * PushChannels.current().brand with the first entry of the Mi, Huawei, vivo and OPPO lists, in
 * that order. The first match wins, and a brand in none of them registers nothing. The file also
 * holds MultiTypeAdapter, which picks view types from each item's style index.
 */
package app.common

import android.content.Context
import android.util.Log
import app.consumer.PagedAdapter
import app.data.entity.BaseItem
import app.eval.result.ViewUtils
import app.push.callback.PushCallbackHolder
import app.push.callback.PushChannels
import app.push.vendor.HuaweiRegisterTask
import app.push.vendor.OppoRegisterCallback
import app.push.vendor.VivoActionListener
import app.push.vendor.XiaomiLogger
import com.heytap.msp.push.HeytapPushManager
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import org.json.JSONException
import org.json.JSONObject

object PushRegistrar {
    /**
     * Puts channel and token into a JSONObject and sends it with reportAccount under
     * "account.token", discarding both outcomes through ObjectConsumer and StringConsumer. With
     * org.json, putting a null token removes that key, so a null token is sent without a "token"
     * field.
     */
    object TokenReporter : Function2<Int, String?, Unit> {
        override operator fun invoke(channel: Int, token: String?) {
            val keys = ArrayList<Any?>()
            val values = ArrayList<Any?>()
            val params = JSONObject()
            try {
                params.put("channel", channel)
                keys.add("channel")
                values.add(channel)
            } catch (e: JSONException) {
            }
            try {
                params.put("token", token)
                keys.add("token")
                values.add(token)
            } catch (e2: JSONException) {
            }
            ViewUtils.reportAccount(
                "account.token",
                params,
                ObjectConsumer,
                StringConsumer
            )
        }
    }

    @JvmStatic
    fun Context.registerPush() {
        PushCallbackHolder.callback = TokenReporter
        if (PushChannels.miBrands[0] == PushChannels.current().brand) {
            // Logging happens when applicationInfo is null or its flags have the bit with value 2
            // set. The same test is passed to HeytapPushManager.init in the OPPO branch.
            val flag = if (applicationInfo == null) true else applicationInfo.flags and 2 != 0
            if (flag) {
                Log.e("PUSH", "----mi push init --")
            }
            MiPushClient.registerPush(
                this,
                "YOUR_MI_APP_ID",
                "YOUR_MI_APP_KEY"
            )
            Logger.setLogger(this, XiaomiLogger(this))
        } else if (PushChannels.huaweiBrands[0] == PushChannels.current().brand) {
            val flag2 = if (applicationInfo == null) true else applicationInfo.flags and 2 != 0
            if (flag2) {
                Log.e("PUSH", "----huawei push init --")
            }
            // Huawei registration runs on a new thread, so registerPush returns before it
            // finishes.
            Thread(HuaweiRegisterTask(this)).start()
        } else if (PushChannels.vivoBrands[0] == PushChannels.current().brand) {
            val flag3 = if (applicationInfo == null) true else applicationInfo.flags and 2 != 0
            if (flag3) {
                Log.e("PUSH", "----vivo push init --")
            }
            // The vivo client is initialized before turnOnPush is called.
            PushClient.getInstance(this).initialize()
            PushClient.getInstance(this).turnOnPush(VivoActionListener(this))
        } else if (PushChannels.oppoBrands[0] == PushChannels.current().brand) {
            val flag4 = if (applicationInfo == null) true else applicationInfo.flags and 2 != 0
            if (flag4) {
                Log.e("PUSH", "----oppo push init --")
            }
            HeytapPushManager.init(
                this, if (applicationInfo == null) true else applicationInfo.flags and 2 != 0
            )
            // OPPO registration is attempted only when the SDK reports push support after init.
            // Otherwise this branch registers nothing.
            if (HeytapPushManager.isSupportPush()) {
                HeytapPushManager.register(
                    this,
                    "YOUR_OPPO_APP_KEY",
                    "YOUR_OPPO_APP_SECRET",
                    OppoRegisterCallback(this)
                )
            }
        }
    }

    abstract class MultiTypeAdapter : PagedAdapter<BaseItem>() {
        /**
         * The view type is the item's style index (BaseItem.styleList position).
         */
        override fun getItemViewType(position: Int): Int = items[position].styleIndex
    }
}
