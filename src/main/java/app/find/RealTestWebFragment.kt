/*
 * Shows a web page with a record button and turns the page's custom links into app actions.
 * createBinding builds the binding by hand and fails the way ViewBinding does when a required view
 * is missing. initView then installs the web clients and settings, and finally asks the AcRealTest
 * host to bind its page data. Links with the putonghua scheme are handled in the app, either as a
 * share to one of two share platforms or through Router. Links whose scheme is listed in
 * AppConfig.schemes are also reported as handled. showTip and requestRecordPermission let the host
 * open the start tip and ask for the microphone.
 */
package app.find

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import app.common.BasePageFragment
import app.common.Router
import app.data.AppConfig
import app.recycler.CustomWebChromeClient
import app.recycler.CustomWebViewClient
import app.recycler.FileChooserListener
import app.recycler.Logger2
import app.recycler.OnProgressListener
import app.recycler.PageTitleListener
import app.ui.binding.WebButtonBinding
import com.google.android.material.button.MaterialButton
import com.hjq.permissions.XXPermissions
import com.brivirix.share.AcyShare
import com.meldano.putonghua.R
import com.meldano.putonghua.layer.DialogCommonTip2
import com.meldano.putonghua.main.AcRealTest

class RealTestWebFragment : BasePageFragment<WebButtonBinding>() {

    companion object {
        const val index = 0
    }

    /** The start tip: its confirm opens the button's url (the test's entry). */
    fun showTip(btn: AcRealTest.Entity.Button) {
        val tip = DialogCommonTip2(parentActivity)
        // A null button label falls back to the default text. The content goes through a string
        // template, so a null content shows as the text null.
        tip.setContentWithUrl("温馨提示", "${btn.content}", btn.btn1 ?: "进入考场", btn.url)
        tip.show()
    }

    /** Asks for the microphone; the answer goes to RecordPermissionCallback. */
    fun requestRecordPermission(btn: AcRealTest.Entity.Button) {
        XXPermissions.with(parentActivity)
            .permission("android.permission.RECORD_AUDIO")
            .request(RecordPermissionCallback(this, btn))
    }

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
        attachToRoot: Boolean
    ): WebButtonBinding {
        // Inflates without attaching, so the root is added only when attachToRoot asks for it, and
        // group must be non-null only in that case.
        val v = inflater.inflate(2131427451, group, false)
        if (attachToRoot) group!!.addView(v)
        // 缺少必需的子 View 时抛出与 ViewBinding 相同的异常
        var missingId = R.id.recordBtn
        val recordBtn = v.findViewById<MaterialButton>(R.id.recordBtn)
        if (recordBtn != null) {
            missingId = R.id.webView
            val webView = v.findViewById<WebView>(R.id.webView)
            if (webView != null) {
                return WebButtonBinding(
                    v as LinearLayout,
                    recordBtn,
                    webView
                )
            }
        }
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }

    override fun initView() {
        val webView = binding.webView
        val lis = EmptyWebBinder
        val shouldOverrideUrlLoading: (WebView, String) -> Boolean = { web, url ->
            val _uri = Uri.parse(url)
            Logger2.d("RealTestWebFragment", "${_uri.scheme} $_uri")
            when (_uri.scheme) {
                "putonghua" -> {
                    // Drops one trailing slash from the host, so share/ and share both match the
                    // check below.
                    val host = _uri.host.orEmpty().let {
                        if (!TextUtils.isEmpty(it)) if (it[it.length - 1] == '/') it.substring(
                            0,
                            it.length - 1
                        ) else it
                        else it
                    }
                    if (TextUtils.equals(host, "share")) {
                        val _link: String? = _uri.getQueryParameter("link")
                        val _shareType: String? = _uri.getQueryParameter("type")
                        val _title: String? = _uri.getQueryParameter("title")
                        val _hint: String? = _uri.getQueryParameter("desc")
                        val _img: String? = _uri.getQueryParameter("imgUrl")

                        // Any other or missing type shares nothing, yet the link still counts as
                        // handled.
                        when (_shareType) {
                            "wechatsession" ->
                                AcyShare.start(
                                    parentActivity,
                                    _title,
                                    _hint,
                                    _link,
                                    _img,
                                    AcyShare.SharePlatform.WX_FRIEND
                                )
                            "wechattime" ->
                                AcyShare.start(
                                    parentActivity,
                                    _title,
                                    _hint,
                                    _link,
                                    _img,
                                    AcyShare.SharePlatform.WX_ZONE
                                )
                        }
                    } else {
                        Router.openScheme(parentActivity, url)
                    }
                    true
                }
                else -> AppConfig.schemes.any { it.equals(_uri.scheme, ignoreCase = true) }
            }
        }
        if (webView != null) {
            val chromeClient = CustomWebChromeClient(PageTitleListener, OnProgressListener, FileChooserListener)
            val viewClient = CustomWebViewClient(shouldOverrideUrlLoading)
            webView.webChromeClient = chromeClient
            webView.webViewClient = viewClient
            // EmptyWebBinder receives both clients and does nothing with them.
            lis(viewClient, chromeClient)
        }
        webView?.run {
            settings.run {
                // An HTTPS page may not load plain HTTP content.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                loadWithOverviewMode = true //自适应屏幕
                useWideViewPort = true
                javaScriptEnabled = true
                domStorageEnabled = true
                setDisplayZoomControls(false)
                builtInZoomControls = false
                // Page text stays at 100% size whatever the system font scale is.
                textZoom = 100
                // The app cache (setAppCache*) left the SDK in API 33; the HTTP cache takes its
                // place.
                cacheMode = WebSettings.LOAD_DEFAULT
                allowFileAccess = true
                setSavePassword(false)
                loadsImagesAutomatically = true

                // Appends the app version to the existing user agent, so pages can read the app
                // name and version.
                userAgentString += " putonghua/" + AppConfig.getVersionName()
            }
        }
        // The page data may have come before this view was made.
        (activity as? AcRealTest)?.bindPage(this)
    }

    override fun releaseViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
