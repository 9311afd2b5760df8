/*
 * Receives the OPPO registration result and logs it with its code in debuggable builds. It
 * forwards the id to the shared callback with code 104; the other result callbacks have empty
 * bodies.
 */
package app.push.vendor

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import app.push.callback.PushCallbackHolder
import com.heytap.msp.push.callback.ICallBackResultService

/**
 * OPPO 注册回调
 */
class OppoRegisterCallback(
    private val appContext: Context?
) : ICallBackResultService {

    // 注册回调
    override fun onRegister(code: Int, s: String?) {
        if (appContext != null) {
            val msg = "Oppo push register suc $s ($code)"
            val info = appContext.applicationInfo
            // The check passes when FLAG_DEBUGGABLE is set or applicationInfo is null, since the
            // default 1 is nonzero.
            if ((info?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE) ?: 1) != 0) {
                Log.e("PUSH", msg)
            }
        }
        // Forwarded whatever value code has.
        PushCallbackHolder.callback?.invoke(104, s)
    }

    // 未使用
    override fun onUnRegister(code: Int) { }
    override fun onGetPushStatus(code: Int, status: Int) { }
    override fun onGetNotificationStatus(code: Int, status: Int) { }
    override fun onSetPushTime(code: Int, s: String?) { }
}
