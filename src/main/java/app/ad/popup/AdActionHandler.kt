/*
 * Acts on an ad response by reading its type and url. Type location opens the url through Router,
 * honouring the ad's login requirement. Type pop shows a PopAd image popup, and dismissing that
 * popup calls onClosed. Any other type, missing data or a null context does nothing.
 */
package app.ad.popup

import android.content.Context
import app.common.ApiResponse
import app.common.Router
import app.consumer.ValueCallback2
import com.meldano.putonghua.layer.PopAd

class AdActionHandler<T>(
    private val adInfo: AdInfo,
    private val context: Context?,
    val onClosed: () -> Unit,
) : ValueCallback2<T> {
    override fun accept(payload: T) {
        // The cast is unchecked, so a payload that is not an ApiResponse throws
        // ClassCastException.
        val response = payload as ApiResponse

        val context = context ?: return

        val adJumpAction = response.data?.optString("url")
        when (response.data?.optString("type")) {
            "location" -> {
                Router.openWithOptionalLogin(context, adJumpAction, adInfo.requiresLogin)
            }
            "pop" -> {
                // 显示图片弹窗，关闭时回调 onClosed
                val imageUrl = response.data?.optString("image")
                val popup = PopAd(context, imageUrl, adJumpAction, adInfo.requiresLogin)
                popup.setOnDismissListener(PopupDismissListener(this))
                popup.showPopupWindow()
            }
        }
    }
}
