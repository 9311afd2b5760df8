/*
 * Reads the app id from the AGConnect config and asks HmsInstanceId for a token. It logs the token
 * in debuggable builds and passes it to the shared callback with code 101.
 */
package app.push.vendor

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import app.push.callback.PushCallbackHolder
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException

/**
 * 华为推送注册
 */
class HuaweiRegisterTask(
    private val appContext: Context?
): Runnable {
    override fun run() {
        try {
            val appId = AGConnectServicesConfig.fromContext(appContext).getString("client/app_id")

            val token: String?  = HmsInstanceId.getInstance(appContext).getToken(appId, "HCM")
            if (appContext != null) {
                val msg = "华为push register suc $token"
                val info = appContext.applicationInfo
                // 仅在可调试包（或无法读取 applicationInfo）时输出日志
                if ((info?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE) ?: 1) != 0) {
                    Log.e("PUSH", msg)
                }
            }
            // A null token is passed on as is. An ApiException skips this call and is only
            // printed.
            PushCallbackHolder.callback?.invoke(101, token)
        } catch (e: ApiException) {
            e.printStackTrace()
        }
    }
}
