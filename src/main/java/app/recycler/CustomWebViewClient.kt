package app.recycler

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebViewClient whose link handling is [handler]: it gets the WebView and the link and answers
 * true when it took care of the link itself (the WebView then does not load it).
 */
class CustomWebViewClient(private val handler: (WebView, String) -> Boolean) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        handler(view, request.url.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handler(view, url)
}
