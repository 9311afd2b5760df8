/*
 * Holds an info block under a LinearLayout root: an icon, an inner container and five text views
 * numbered first to fifth, all supplied by the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 信息卡(图标 + 容器 + 五个文本) */
public final class LinearLayoutInfoBinding implements ViewBinding {
    public final LinearLayout root; public final ImageView icon; public final LinearLayout container; public final TextView firstText; public final TextView secondText; public final TextView thirdText; public final TextView fourthText; public final TextView fifthText;

    /**
     * The five TextView arguments share one type, so only their position decides which field each
     * one fills.
     */
    public LinearLayoutInfoBinding(LinearLayout root, ImageView icon, LinearLayout container, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText) { this.root = root; this.icon = icon; this.container = container; this.firstText = firstText; this.secondText = secondText; this.thirdText = thirdText; this.fourthText = fourthText; this.fifthText = fifthText; }
    @Override public View getRoot() { return root; }
}
