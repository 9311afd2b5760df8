/*
 * Reports an OSS upload's progress to the real-test step screen, running every callback on the UI
 * thread. Progress shows a loading text with the percentage. An error dismisses the loading text,
 * shows a toast and closes the screen. Success moves step forward and calls onActivityDetached.
 */
package app.callback

import app.eval.result.ViewUtils
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.meldano.putonghua.common.OSSUtil
import com.meldano.putonghua.main.AcRealTestStep

class OssUploadCallback(private val activity: AcRealTestStep) :
    OSSUtil.UploadCallback {
    override fun onProgress(
        request: PutObjectRequest?,
        currentSize: Long,
        totalSize: Long,
        progress: Float
    ) {
        activity.runOnUiThread {
            activity.run {
                // progress is a fraction, so 0.5 shows as "50.0%" in the float's default form,
                // without rounding.
                showLoading("文件处理中${progress * 100 * 1}%", false)
            }
        }
    }

    override fun onError(message: String?) {
        activity.runOnUiThread {
            activity.run {
                dismissLoading()
                ViewUtils.showToast(message, 1)
                finish()
            }
        }

    }

    override fun onSuccess(ossFilePath: String?) {
        activity.runOnUiThread {
            activity.run {
                showLoading("文件处理完成", false)
                dismissLoading()
                // step is raised before onActivityDetached runs, so that call sees the next step.
                step++
                onActivityDetached()
            }
        }
    }

}
