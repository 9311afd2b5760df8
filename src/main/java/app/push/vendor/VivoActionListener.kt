/*
 * On state 0, reads the registration id from PushClient and logs it in debuggable builds. It then
 * passes the id to the shared callback with code 105.
 */
package app.push.vendor

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import app.push.callback.PushCallbackHolder
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient

class VivoActionListener(
    private val appContext: Context?
): IPushActionListener {
    override fun onStateChanged(state: Int) {
        // Any nonzero state is ignored, so neither logging nor the callback runs.
        if (state == 0) {
            val pushClient = PushClient.getInstance(appContext)
            val regId = pushClient.getRegId()
            if (appContext != null) {
                val msg = "VIVO push register suc $regId"
                val info = appContext.applicationInfo
                if ((info?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE) ?: 1) != 0) {
                    Log.e("PUSH", msg)
                }
            }
            PushCallbackHolder.callback?.invoke(105, regId)
        }
    }
}
