package app.share.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.common.AppUtils2
import app.wechat.ResultFormatter
import com.bumptech.glide.Glide
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.tencent.connect.share.QQShare
import com.tencent.connect.share.QzoneShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The app's share helper: a picture file or a link to WeChat (through the WeChat open SDK, the
 * app registered by app.wechat.ResultFormatter), a mini program card to a WeChat chat, and a link
 * to Weibo or QQ.
 */
object ImageSaver {

    /** Weibo's app key and QQ's app id; the real ones go here. */
    private const val WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY"
    private const val WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"
    private const val QQ_APP_ID = "YOUR_QQ_APP_ID"

    /** A WeChat thumbnail must stay under 32 KB. */
    private const val THUMB_MAX_BYTES = 32 * 1024
    private const val THUMB_SIZE = 150

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Shares the picture at [filePath] to WeChat: [toDown] true posts it to Moments (the
     * timeline), false sends it to a chat.
     */
    @JvmStatic
    fun save(activity: Context, filePath: String, toDown: Boolean) {
        if (!ResultFormatter.isInstalled(activity)) {
            AppUtils2.showToast("您还没有安装微信")
            return
        }
        val bitmap = BitmapFactory.decodeFile(filePath)
        if (bitmap == null || !File(filePath).exists()) {
            AppUtils2.showToast("分享失败")
            return
        }
        val message = WXMediaMessage(WXImageObject().apply { setImagePath(filePath) })
        message.thumbData = thumbBytes(bitmap)
        send(activity, message, "img", if (toDown) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession)
    }

    /**
     * Shares a link to WeChat: [scene] 0 a chat, 1 Moments. The thumbnail is loaded from [imgUrl]
     * off the main thread; without it the card goes without a picture.
     */
    @JvmStatic
    fun shareToWeChat(activity: Activity, title: String?, content: String?, url: String?, imgUrl: String?, scene: Int) {
        if (!ResultFormatter.isInstalled(activity)) {
            AppUtils2.showToast("您还没有安装微信")
            return
        }
        val message = WXMediaMessage(WXWebpageObject(url.orEmpty()))
        message.title = title
        message.description = content
        withThumb(activity, imgUrl) { thumb ->
            message.thumbData = thumb
            send(activity, message, "webpage",
                if (scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession)
        }
    }

    /**
     * Shares a WeChat mini program card to a chat: [userName] is the program's original id,
     * [path] its page, [miniType] 0 release, 1 test, 2 preview; [link] is the web page older
     * WeChat versions open instead.
     */
    @JvmStatic
    fun share(context: Context, title: String?, desc: String?, imgUrl: String?, link: String?, path: String?, userName: String?, miniType: Int) {
        if (!ResultFormatter.isInstalled(context)) {
            AppUtils2.showToast("您还没有安装微信")
            return
        }
        val program = WXMiniProgramObject().apply {
            webpageUrl = link
            this.userName = userName
            this.path = path
            miniprogramType = miniType
        }
        val message = WXMediaMessage(program)
        message.title = title
        message.description = desc
        withThumb(context, imgUrl) { thumb ->
            message.thumbData = thumb
            send(context, message, "miniProgram", SendMessageToWX.Req.WXSceneSession)
        }
    }

    /** Shares a link to Weibo, as a text of title, content and link. */
    @JvmStatic
    fun shareToWeibo(activity: Activity, title: String?, content: String?, url: String?, imgUrl: String?) {
        val api = WBAPIFactory.createWBAPI(activity)
        api.registerApp(activity, AuthInfo(activity, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, ""))
        if (!api.isWBAppInstalled()) {
            AppUtils2.showToast("您还没有安装微博")
            return
        }
        val message = WeiboMultiMessage()
        message.textObject = TextObject().apply {
            text = listOfNotNull(title, content, url).filter { it.isNotBlank() }.joinToString(" ")
        }
        api.shareMessage(activity, message, true)
    }

    /** Shares a link to QQ: [type] 2 a QQ chat, 1 QZone. */
    @JvmStatic
    fun shareToQQ(activity: Activity, title: String?, content: String?, url: String?, imgUrl: String?, type: Int) {
        val tencent = Tencent.createInstance(QQ_APP_ID, activity.applicationContext)
        val listener = object : IUiListener {
            override fun onComplete(response: Any?) {}
            override fun onError(error: UiError) {
                AppUtils2.showToast(error.errorMessage)
            }
            override fun onCancel() {}
        }
        if (type == 1) {
            val params = Bundle().apply {
                putString(QzoneShare.SHARE_TO_QQ_TITLE, title)
                putString(QzoneShare.SHARE_TO_QQ_SUMMARY, content)
                putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url)
                putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, arrayListOf<String>().apply { if (!imgUrl.isNullOrBlank()) add(imgUrl) })
            }
            tencent.shareToQzone(activity, params, listener)
        } else {
            val params = Bundle().apply {
                putString(QQShare.SHARE_TO_QQ_TITLE, title)
                putString(QQShare.SHARE_TO_QQ_SUMMARY, content)
                putString(QQShare.SHARE_TO_QQ_TARGET_URL, url)
                putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl)
            }
            tencent.shareToQQ(activity, params, listener)
        }
    }

    private fun send(context: Context, message: WXMediaMessage, kind: String, scene: Int) {
        val req = SendMessageToWX.Req()
        req.transaction = kind + System.currentTimeMillis()
        req.message = message
        req.scene = scene
        if (!ResultFormatter.create(context).sendReq(req)) AppUtils2.showToast("分享失败")
    }

    /** Loads [imgUrl] as a small thumbnail off the main thread, then runs [then] on it. */
    private fun withThumb(context: Context, imgUrl: String?, then: (ByteArray?) -> Unit) {
        if (imgUrl.isNullOrBlank()) {
            then(null)
            return
        }
        val appContext = context.applicationContext
        Thread {
            val thumb = try {
                Glide.with(appContext).asBitmap().load(imgUrl).submit(THUMB_SIZE, THUMB_SIZE).get()?.let { thumbBytes(it) }
            } catch (e: Exception) {
                null
            }
            mainHandler.post { then(thumb) }
        }.start()
    }

    /** The bitmap scaled to a thumbnail, as JPEG bytes under WeChat's limit. */
    private fun thumbBytes(bitmap: Bitmap): ByteArray? {
        val scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, maxOf(1, THUMB_SIZE * bitmap.height / maxOf(bitmap.width, 1)), true)
        var quality = 90
        while (quality > 10) {
            val out = ByteArrayOutputStream()
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)
            if (out.size() <= THUMB_MAX_BYTES) return out.toByteArray()
            quality -= 20
        }
        return null
    }
}
