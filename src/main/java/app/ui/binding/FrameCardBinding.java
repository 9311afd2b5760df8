/*
 * Holds a FrameLayout root and two LinearLayout containers, left and right, so callers can place
 * child views on either side.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 卡片 + 两个容器 */
public final class FrameCardBinding implements ViewBinding {
    /**
     * The root and the two containers are the only views kept in fields.
     */
    public final FrameLayout root; public final LinearLayout leftContainer; public final LinearLayout rightContainer;

    public FrameCardBinding(FrameLayout root, CardView card, LinearLayout left_container, LinearLayout right_container) { this.root = root; this.leftContainer = left_container; this.rightContainer = right_container; }
    @Override public View getRoot() { return root; }
}
