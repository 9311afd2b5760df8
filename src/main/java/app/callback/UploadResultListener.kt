/*
 * Handles an upload result by opening the url from the response data through the router. It then
 * sends the upload-done command and finishes the step page, in that order.
 */
package app.callback

import app.common.ApiResponse
import app.common.CommandBus
import app.common.Router
import app.consumer.ValueCallback2
import com.meldano.putonghua.main.AcRealTestStep

class UploadResultListener<T>(
    private val activity: AcRealTestStep
) : ValueCallback2<T> {

    override fun accept(result: T) {
        (result as ApiResponse).apply {
            Router.openScheme(activity, this.data?.optString("url").toString())
            // 发送上传完事命令
            CommandBus.send(activity.activity, "cmd_test_upload", null)
            // 当前页面 finish
            activity.finish()
        }
    }
}
