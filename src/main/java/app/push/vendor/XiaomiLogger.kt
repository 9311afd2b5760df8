/*
 * Sends the Xiaomi push SDK's log lines to Log.e under the tag PUSH. This happens only in
 * debuggable builds or when applicationInfo is null, and tags set by the SDK are dropped.
 */
package app.push.vendor

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.xiaomi.channel.commonutils.logger.LoggerInterface

/**
 * 小米Debug日志重定向
 */
class XiaomiLogger(
    private val appContext: Context?
) : LoggerInterface {
    override fun setTag(tag: String) {
        // 忽略 Tag
    }

    override fun log(content: String) {
        if (appContext != null) {
            val info = appContext.applicationInfo
            if ((info?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE) ?: 1) != 0) {
                Log.e("PUSH", content)
            }
        }
    }

    override fun log(content: String, t: Throwable) {
        if (appContext != null) {
            // The throwable is joined as its toString text, so no stack trace is logged.
            val msg = "$content $t"
            val info = appContext.applicationInfo
            if ((info?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE) ?: 1) != 0) {
                Log.e("PUSH", msg)
            }
        }
    }
}
