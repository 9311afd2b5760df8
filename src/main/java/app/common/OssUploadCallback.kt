/*
 * Bridges OSS upload completion to OSSUtil.UploadCallback. Success reports the object name, and
 * failure logs both exceptions and reports a single message.
 */
package app.common

import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.meldano.putonghua.common.OSSUtil

// 文件上传的回调
class OssUploadCallback(val callback: OSSUtil.UploadCallback, val objectName: String?) : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
    /**
     * Reports the object name given at construction, not the result. A null name arrives as "null".
     */
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) = callback.onSuccess(objectName.toString())
    /**
     * A client exception takes precedence, and its message goes through toString, so a null
     * message arrives as "null". Otherwise the text is "服务异常-" plus the service error code, which
     * also reads "null" when both exceptions are null.
     */
    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        Log.e("System.out", "$clientException $serviceException")
        callback.onError(
            if (clientException != null) {
                clientException.message.toString()
            } else {
                "服务异常-" + serviceException?.errorCode
            }
        )
    }
}
