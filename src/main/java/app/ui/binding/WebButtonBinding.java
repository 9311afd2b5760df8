/*
 * Pairs a WebView with a MaterialButton under a LinearLayout root, taking all three views
 * ready-built from the caller.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: Web + 按钮 */
public final class WebButtonBinding implements ViewBinding {
    public final LinearLayout root; public final MaterialButton button; public final WebView webView;

    public WebButtonBinding(LinearLayout root, MaterialButton button, WebView webView) { this.root = root; this.button = button; this.webView = webView; }
    /**
     * getRoot returns the LinearLayout, not the WebView.
     */
    @Override public View getRoot() { return root; }
}
