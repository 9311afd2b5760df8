package app.recycler

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * A WebChromeClient that hands the page title, the load progress (0..100) and the page's file
 * chooser requests to the given listeners.
 */
class CustomWebChromeClient(
    private val titleListener: (String?) -> Unit,
    private val progressListener: (Int) -> Unit,
    private val fileChooser: (ValueCallback<Array<Uri>>, FileChooserParams) -> Boolean,
) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        titleListener(title)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        progressListener(newProgress)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams,
    ): Boolean = fileChooser(filePathCallback, fileChooserParams)
}

/** For a page that shows no title of its own: the title is not used. */
object PageTitleListener : (String?) -> Unit {
    override fun invoke(title: String?) {}
}

/** For a page that shows no progress bar: the progress is not used. */
object OnProgressListener : (Int) -> Unit {
    override fun invoke(progress: Int) {}
}

/** For a page that picks no files: the request is declined and the WebView answers the page. */
object FileChooserListener : (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Boolean {
    override fun invoke(callback: ValueCallback<Array<Uri>>, params: WebChromeClient.FileChooserParams): Boolean = false
}
