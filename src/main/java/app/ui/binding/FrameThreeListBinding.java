/*
 * Groups seven ProgressCardBinding children and three row LinearLayouts under one FrameLayout.
 * Each child binding carries its own views, and this class gives named access to those children
 * and to the rows.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 七个子项 + 三行容器 + 文本 */
public final class FrameThreeListBinding implements ViewBinding {
    /**
     * The items run first to seventh and the rows run rowOne to rowThree, each in argument order.
     */
    public final FrameLayout root; public final ProgressCardBinding firstItem; public final ProgressCardBinding secondItem; public final ProgressCardBinding thirdItem; public final ProgressCardBinding fourthItem; public final ProgressCardBinding fifthItem; public final ProgressCardBinding sixthItem; public final ProgressCardBinding seventhItem; public final LinearLayout rowOne; public final LinearLayout rowTwo; public final LinearLayout rowThree;

    /**
     * Every nested binding must already be built before this constructor runs, because it stores
     * the references it is given.
     */
    public FrameThreeListBinding(FrameLayout root, ProgressCardBinding first_item, ProgressCardBinding second_item, ProgressCardBinding third_item, ProgressCardBinding fourth_item, ProgressCardBinding fifth_item, ProgressCardBinding sixth_item, ProgressCardBinding seventh_item, LinearLayout row_one, LinearLayout row_two, LinearLayout row_three, TextView status_text) { this.root = root; this.firstItem = first_item; this.secondItem = second_item; this.thirdItem = third_item; this.fourthItem = fourth_item; this.fifthItem = fifth_item; this.sixthItem = sixth_item; this.seventhItem = seventh_item; this.rowOne = row_one; this.rowTwo = row_two; this.rowThree = row_three; }
    @Override public View getRoot() { return root; }
}
