/*
 * Keeps the OSS bucket, credentials and endpoint for a context, builds the OSS client lazily on
 * first use, and ties one upload task to an optional lifecycle owner. The instance registers
 * itself as an observer when it is built. An ON_DESTROY event then cancels whatever task is stored
 * in uploadTask at that moment.
 */
package com.meldano.putonghua.common

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.common.OssClientFactory
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

class OSSUtil(
    val context: Context,
    private val owner: LifecycleOwner?,
    val bucketName: String?,
    val accessKeyId: String?,
    val accessKeySecret: String?,
    // The JVM system property "oss.endpoint" points it elsewhere (e.g. a local stand-in).
    val endpoint: String? = System.getProperty("oss.endpoint") ?: "https://oss-cn-beijing.aliyuncs.com"
) : LifecycleEventObserver {
    /**
     * Removing before adding means this instance is never registered twice. With a null owner
     * nothing is observed, so no task is ever cancelled automatically.
     */
    init {
        owner?.lifecycle?.removeObserver(this)
        owner?.lifecycle?.addObserver(this)
    }


    val client by lazy(OssClientFactory(this))


    var uploadTask: OSSAsyncTask<PutObjectResult>? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Only the task last assigned here is cancelled; a null field makes this a no-op.
            uploadTask?.cancel()
        }
    }


    interface UploadCallback {
        fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long, progress: Float)
        fun onSuccess(result: String?)
        fun onError(error: String?)
    }
}
