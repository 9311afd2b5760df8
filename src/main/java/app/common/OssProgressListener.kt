package app.common

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.meldano.putonghua.common.OSSUtil

/**
 * Adapts OSS progress to OSSUtil.UploadCallback, passing the request and both byte counts straight
 * through, with the fraction done (0 to 1).
 */
class OssProgressListener<T : PutObjectRequest>(
    val ossUtil: OSSUtil,
    obj: OSSUtil.UploadCallback,
) : OSSProgressCallback<T> {
    val callback: OSSUtil.UploadCallback = obj

    override fun onProgress(request: T, currentSize: Long, totalSize: Long) = callback.onProgress(request, currentSize, totalSize, currentSize.toFloat() / totalSize)
}
