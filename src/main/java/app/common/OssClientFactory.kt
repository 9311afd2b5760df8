/*
 * Function that builds a new OSSClient on each invoke, reading the context, endpoint and
 * credential fields from the given OSSUtil at that moment.
 */
package app.common

import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.meldano.putonghua.common.OSSUtil

class OssClientFactory(val ossUtil: OSSUtil) : () -> OSSClient {
    override fun invoke(): OSSClient = OSSClient(
        ossUtil.context,
        ossUtil.endpoint, OSSStsTokenCredentialProvider(
            ossUtil.bucketName,
            ossUtil.accessKeyId, ossUtil.accessKeySecret
        )
    )
}
