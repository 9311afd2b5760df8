/*
 * Binds a web page screen under a LinearLayout root: three frames, a close button, a ProgressBar,
 * a title text and a WebView. It is built either from given views or by inflate, which first
 * checks all seven IDs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.meldano.putonghua.R;

/** ViewBinding: WebView + 进度 */
public final class WebProgressBinding implements ViewBinding {
    public final LinearLayout root; public final FrameLayout frameOne; public final FrameLayout frameTwo; public final FrameLayout frameThree; public final ProgressBar progressBar; public final TextView messageText; public final WebView webView;

    /** The title bar's close button (the image argument). */
    public final ImageView closeButton;

    /**
     * Argument order follows the IDs frame_one, frame_two, iv_close, frame_three, progress_bar,
     * tv_title and webview, and the title text is stored as messageText.
     */
    public WebProgressBinding(LinearLayout root, FrameLayout frameOne, FrameLayout frameTwo, ImageView image, FrameLayout frameThree, ProgressBar progressBar, TextView message, WebView webView) { this.closeButton = image; this.root = root; this.frameOne = frameOne; this.frameTwo = frameTwo; this.frameThree = frameThree; this.progressBar = progressBar; this.messageText = message; this.webView = webView; }
    @Override public View getRoot() { return root; }

    /** Inflates web_progress (AcyBrowser's page) without a parent. */
    public static WebProgressBinding inflate(LayoutInflater inflater) {
        // With a null parent there is nothing to resolve the root element's layout attributes
        // against, so its layout params come from whatever later adds this view.
        View view = inflater.inflate(R.layout.web_progress, null, false);
        // The seven IDs are checked in array order, and the first one missing throws a
        // NullPointerException naming it.
        int[] ids = {R.id.frame_one, R.id.frame_two, R.id.iv_close, R.id.frame_three, R.id.progress_bar, R.id.tv_title, R.id.webview};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // A view that exists but has the wrong class fails here with ClassCastException, because
        // each lookup's type is inferred from the constructor parameter.
        return new WebProgressBinding((LinearLayout) view, view.findViewById(R.id.frame_one), view.findViewById(R.id.frame_two),
                view.findViewById(R.id.iv_close), view.findViewById(R.id.frame_three), view.findViewById(R.id.progress_bar),
                view.findViewById(R.id.tv_title), view.findViewById(R.id.webview));
    }
}
