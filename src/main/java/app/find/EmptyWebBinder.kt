package app.find

import android.webkit.WebChromeClient
import android.webkit.WebViewClient

/**
 * 不对 WebView 的客户端做额外处理
 */
internal val EmptyWebBinder: (WebViewClient, WebChromeClient) -> Unit =
    { wc: WebViewClient, wchrome: WebChromeClient -> }
