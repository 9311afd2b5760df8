/*
 * Shows a web page in a WebView screen whose URL and first title come from the launching intent.
 * onCreate sets up the WebView and stores the session token as a cookie for the target URL. It
 * then loads the page and registers statusBarReceiver, and onDestroy unregisters it and destroys
 * the WebView. Page scripts reach the activity through JsBridge: status bar changes travel as
 * cmd_js_modify_status_bar commands over CommandBus to statusBarReceiver. ViewClient decides which
 * navigations stay in the WebView, and ChromeClient drives the progress bar, title, permission
 * prompts and fullscreen video.
 */
package com.meldano.putonghua.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.brivirix.share.AcyShare

import app.common.ViewBindingActivity
import app.common.CommandBus
import app.common.AppUtils2
import app.common.Router
import app.callback.BrowserCloseClickListener
import app.data.AppConfig
import app.data.AppSettings
import app.data.UserSession
import app.ui.binding.WebProgressBinding
import app.share.image.ImageSaver
import app.eval.result.ViewUtils
import app.recycler.SystemBarHelper

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

import org.json.JSONObject

class AcyBrowser : ViewBindingActivity<WebProgressBinding>() {
    /**
     * Applies the status bar commands that JsBridge sends. The int under type picks the change: 0
     * sets a color, 1 toggles immersion and 2 toggles light status bar icons. A null type or any
     * other value returns without change.
     */
    private val statusBarReceiver: CommandBus = object : CommandBus() {
        override fun onCommand(command: String, data: Bundle?) {
            if (command == "cmd_js_modify_status_bar") {
                ViewUtils.logAll(data)
                val type = data?.getInt("type")
                if (type == null || type != 0) {
                    if (type == null || type != 1) {
                        if (type == null || type != 2) {
                            return
                        }
                        // Type 2: light is true only when the page passed 1 to setStatusBarLight.
                        SystemBarHelper.setStatusBarLightForActivity(this@AcyBrowser, data!!.getBoolean("light"))
                    } else {
                        // Type 1: immersion makes the status bar transparent and hides frameThree.
                        // Leaving immersion brings back the color stored in statusBarColor, so a
                        // page that set #FF0000 earlier gets red again rather than white.
                        val immersion = data!!.getBoolean("immersion")
                        SystemBarHelper.setupWindow(
                            activity = this@AcyBrowser,
                            statusBarColor = if (immersion) Color.TRANSPARENT else statusBarColor
                        )
                        binding.frameThree.visibility = if (immersion) View.GONE else View.VISIBLE
                    }
                } else {
                    try {
                        // Type 0: a null or unparseable color string throws, is caught below, and
                        // leaves both statusBarColor and the window unchanged.
                        statusBarColor = Color.parseColor(data!!.getString("color"))
                        SystemBarHelper.setupWindow(
                            activity = this@AcyBrowser,
                            statusBarColor = statusBarColor
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Last color applied by a type 0 command, reused when immersion is turned off; it is white
     * until a page sets one.
     */
    private var statusBarColor: Int = Color.WHITE

    override fun createBinding(inflater: LayoutInflater): WebProgressBinding {
        return WebProgressBinding.inflate(inflater)
    }

    override fun shouldReportAnalytics(): Boolean {
        return AppSettings.getInstance().isPrivacyAgreed()
    }

    private var title: String? = null
    private var url: String? = null

    /** Back in the page history, or closes the browser (the back key and the close button). */
    fun goBackOrFinish() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        goBackOrFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both values come from the launching intent; a null or empty url ends the activity before
        // any view setup or loading.
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")

        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }

        binding.messageText.text = title
        binding.closeButton.setOnClickListener(BrowserCloseClickListener(this))

        val webSettings = binding.webView.settings

        // Appends the app token and version name to the default agent string, which pages can read
        // from navigator.userAgent.
        webSettings.userAgentString = "${webSettings.userAgentString} putonghua/${AppConfig.getVersionName()}"

        webSettings.loadsImagesAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.setSupportZoom(true)
        webSettings.displayZoomControls = false
        webSettings.builtInZoomControls = true
        webSettings.domStorageEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        // The AppCache API is gone from Android 13 (API 33) on.
        if (Build.VERSION.SDK_INT < 33) {
            @Suppress("DEPRECATION")
            webSettings.setAppCacheEnabled(true)
        }
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Page scripts call JsBridge methods as window.JsInterface.<method>.
        binding.webView.addJavascriptInterface(JsBridge(), "JsInterface")

        binding.webView.webChromeClient = ChromeClient()
        binding.webView.webViewClient = ViewClient()

        val toUrl = url

        try {
            // 同步cookie
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            val session = UserSession.getInstance()
            // Stores the session token as the _PHPAUTH cookie for the target URL and flushes it
            // before loadUrl below, so the first request already carries it. Any failure is
            // ignored, and the page then loads without the cookie.
            cookieManager.setCookie(toUrl, "_PHPAUTH=${session.getToken()}")
            cookieManager.flush()
        } catch (e: Exception) {

        }

        binding.webView.loadUrl(toUrl.toString())

        // Registered only after loading has started; onDestroy unregisters it.
        statusBarReceiver.register(this, "cmd_js_modify_status_bar")
    }

    override fun onDestroy() {
        super.onDestroy()
        statusBarReceiver.unregister()
        binding.webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops any load in progress and pauses the WebView while the activity is not in front;
        // onResume resumes it.
        binding.webView.stopLoading()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    inner class ViewClient : WebViewClient() {
        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            // Shown at each page start; ChromeClient.onProgressChanged hides it again at 100.
            binding.progressBar.visibility = View.VISIBLE
        }

        /**
         * Returning true keeps a URL out of the WebView, and false lets the WebView load it. App
         * links, the second custom scheme and configured schemes return true. Everything else,
         * such as http or https not listed in AppConfig.schemes, returns false.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            if (scheme == "putonghua") {
                var ho = uri.host
                if (!TextUtils.isEmpty(ho)) {
                    var h = ho
                    // Drops one trailing slash from the host before it is compared with share.
                    if (h!![h.length - 1] == '/') {
                        h = h.substring(0, h.length - 1)
                    }
                    ho = h
                }
                if (TextUtils.equals(ho, "share")) {
                    val link = uri.getQueryParameter("link")
                    val type = uri.getQueryParameter("type")
                    val title = uri.getQueryParameter("title")
                    val desc = uri.getQueryParameter("desc")
                    val imgUrl = uri.getQueryParameter("imgUrl")
                    // Only these two type values pick a share platform; any other type, or none,
                    // does nothing but still returns true below.
                    if (type == "wechatsession") {
                        AcyShare.start(activity, title, desc, link, imgUrl, AcyShare.SharePlatform.WX_FRIEND)
                    } else if (type == "wechattime") {
                        AcyShare.start(activity, title, desc, link, imgUrl, AcyShare.SharePlatform.WX_ZONE)
                    }
                } else {
                    // Every other in-app link goes to its screen or handler.
                    Router.openScheme(activity, url)
                }
                return true
            } else if (scheme == "pinduoduo") {
                // getPackageInfo throws NameNotFoundException when the package is absent, and that
                // exception is mapped to null to choose the toast branch.
                val info: PackageInfo? = try {
                    activity.packageManager.getPackageInfo("com.xunmeng.pinduoduo", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
                if (info == null) {
                    AppUtils2.showToast("您还没有安装拼多多客户端!")
                } else {
                    try {
                        // Hands the whole URL to the system as a VIEW intent and closes this
                        // browser. If starting the activity throws, the browser stays open and
                        // shows a failure toast.
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = Uri.parse(url)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(intent)
                        finish()
                    } catch (e: Exception) {
                        AppUtils2.showToast("打开拼多多客户端失败!")
                    }
                }
                return true
            }

            // Configured schemes are swallowed instead of being loaded in the WebView
            AppConfig.schemes.let {
                // The comparison ignores case, so a listed abc also matches ABC; a URL without a
                // scheme gives a null scheme that matches nothing.
                if (it.size > 0) {
                    for (item in it) {
                        if (item.equals(scheme, true)) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Any certificate error cancels the load instead of proceeding.
            handler?.cancel()
        }
    }

    /**
     * Page script calls these methods on a WebView thread, not the main thread. The status bar
     * setters do not touch views: they only post a command bundle through CommandBus for
     * statusBarReceiver to apply.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun setStatusBarColor(color: String?) {
            val data = Bundle()
            data.putInt("type", 0)
            data.putString("color", color)
            CommandBus.send(App.instance, "cmd_js_modify_status_bar", data)
        }

        @JavascriptInterface
        fun setStatusBarImmersion(immersion: Int) {
            val data = Bundle()
            data.putInt("type", 1)
            // Only 1 turns immersion on; 0, 2 or any other number turns it off.
            data.putBoolean("immersion", immersion == 1)
            CommandBus.send(App.instance, "cmd_js_modify_status_bar", data)
        }

        @JavascriptInterface
        fun setStatusBarLight(light: Int) {
            val data = Bundle()
            data.putInt("type", 2)
            data.putBoolean("light", light == 1)
            CommandBus.send(App.instance, "cmd_js_modify_status_bar", data)
        }

        @JavascriptInterface
        fun getStatusBarHeight(): Int {
            // Converts the pixel height to dp and truncates it, so 75 px at density 3.0 gives 25.
            return (ViewUtils.getStatusBarHeightPx(App.instance) / Resources.getSystem().displayMetrics.density).toInt()
        }

        @JavascriptInterface
        fun finishPage() {
            finish()
        }

        @JavascriptInterface
        fun finishPage(noop: String) {
            finishPage()
        }

        @JavascriptInterface
        fun shareOrDownImg(json: String) {
            try {
                val jo = JSONObject(json)
                val flag = jo.optInt("type")
                val baseStr = jo.optString("baseStr")
                shareOrDownImg(flag, baseStr)
            } catch (e: Exception) {

            }
        }

        @JavascriptInterface
        fun shareOrDownImg(flag: Int, baseStr: String) {
            // Each call gets a unique name from the current time in ms, inside the app's private
            // files directory.
            val path = "${this@AcyBrowser.filesDir.absolutePath}/js_share_img${System.currentTimeMillis()}.jpeg"
            var fileOutputStream: FileOutputStream? = null


            try {
                // Expects a data URL and decodes the text after the first comma. Without a comma
                // arr[1] throws, so an empty baseStr ends in the failure toast and no file is
                // written.
                val arr = baseStr.split(",").toTypedArray()
                val bitmapArray = Base64.decode(arr[1], Base64.DEFAULT)
                fileOutputStream = FileOutputStream(File(path))
                fileOutputStream.write(bitmapArray)
            } catch (e: Exception) {
                e.printStackTrace()
                App.AppHelper.toastValue("图片处理失败")
                return
            } finally {
                try {
                    fileOutputStream?.close()
                } catch (e: Exception) {
                }
            }

            if (flag == 0) {
                ImageSaver.save(
                    activity = this@AcyBrowser,
                    filePath = path,
                    toDown = true
                )
            } else if (flag == 1) {
                ImageSaver.save(
                    activity = this@AcyBrowser,
                    filePath = path,
                    toDown = false
                )
            } else if (flag == 2) {

                try {
                    // Copies the file into the shared image collection, then asks the media
                    // scanner to index the private path; only FileNotFoundException is caught
                    // here.
                    MediaStore.Images.Media.insertImage(
                        contentResolver,
                        path,
                        File(path).name,
                        null
                    )
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$path")
                        )
                    )
                    App.AppHelper.toastValue("图片保存成功!")
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    App.AppHelper.toastValue("图片保存失败~")
                }
            }
        }
    }

    inner class ChromeClient : WebChromeClient() {

        /**
         * Holds the callback while a fullscreen custom view is shown in frameTwo, and is null
         * otherwise.
         */
        var customViewCallback: WebChromeClient.CustomViewCallback? = null

        /**
         * When enabled, hides the status and navigation bars in sticky immersive mode, where a
         * swipe shows them only briefly. When disabled, clears all these flags.
         */
        fun setFullscreen(activity: Activity, enabled: Boolean) {
            val decorView = activity.window.decorView
            val uiOptions: Int
            if (enabled) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_VISIBLE
            }
            decorView.systemUiVisibility = uiOptions
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            binding.progressBar.progress = newProgress
            // Hides the bar once loading reaches 100; onPageStarted shows it again for the next
            // page.
            if (newProgress >= 100) {
                binding.progressBar.visibility = View.GONE
            }
        }

        /**
         * The page's own title replaces the title passed in the intent.
         */
        override fun onReceivedTitle(view: WebView, title: String) {
            binding.messageText.text = title
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            // Asks the user before granting every resource the page requested. Dismissing the
            // dialog also denies, so the request never stays unanswered.
            AlertDialog.Builder(this@AcyBrowser)
                .setMessage("${request.origin} 请求使用摄像头或麦克风，是否允许？")
                .setPositiveButton("允许") { _, _ -> request.grant(request.resources) }
                .setNegativeButton("拒绝") { _, _ -> request.deny() }
                .setOnCancelListener { request.deny() }
                .show()
        }

        override fun onShowCustomView(view: View, customViewCallback: WebChromeClient.CustomViewCallback) {
            // If a custom view is already shown, the stored callback is told it is hidden and then
            // cleared. The new view is not shown on this call.
            if (this.customViewCallback != null) {
                this.customViewCallback!!.onCustomViewHidden()
                this.customViewCallback = null
                return
            }
            this.customViewCallback = customViewCallback

            binding.frameTwo.removeAllViews()
            binding.frameTwo.addView(view)
            binding.frameTwo.visibility = View.VISIBLE

            setFullscreen(this@AcyBrowser, true)
            // Fullscreen video is forced to landscape, and onHideCustomView sets portrait, not
            // whatever orientation was held before.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }

        override fun onHideCustomView() {

            // Tells the WebView the custom view is gone before frameTwo is cleared and fullscreen
            // is left.
            if (customViewCallback != null) {
                this.customViewCallback!!.onCustomViewHidden()
                this.customViewCallback = null
            }

            binding.frameTwo.removeAllViews()
            binding.frameTwo.visibility = View.GONE

            setFullscreen(this@AcyBrowser, false)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }
}
