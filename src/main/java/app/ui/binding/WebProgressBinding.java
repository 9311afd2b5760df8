package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: WebView + 进度 */
public final class WebProgressBinding implements ViewBinding {
    /**
     * The three frames are named by position. messageText is filled from the message argument.
     */
    public final LinearLayout root; public final FrameLayout frameOne; public final FrameLayout frameTwo; public final FrameLayout frameThree; public final ProgressBar progressBar; public final TextView messageText; public final WebView webView;

    /**
     * FrameLayout and ImageView arguments are interleaved, so check the argument order carefully
     * when calling.
     */
    public WebProgressBinding(LinearLayout root, FrameLayout frameOne, FrameLayout frameTwo, ImageView image, FrameLayout frameThree, ProgressBar progressBar, TextView message, WebView webView) { this.root = root; this.frameOne = frameOne; this.frameTwo = frameTwo; this.frameThree = frameThree; this.progressBar = progressBar; this.messageText = message; this.webView = webView; }
    /**
     * Returns the LinearLayout root.
     */
    @Override public View getRoot() { return root; }
}
