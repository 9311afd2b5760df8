/*
 * Groups a Toolbar, a StateLayout and two nested ImageGridBinding items under a LinearLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 工具栏 + 状态 + 两个子项 */
public final class ToolbarStateBinding implements ViewBinding {
    /**
     * firstItem and secondItem are whole bindings, so their inner views are reached through them.
     */
    public final LinearLayout root; public final ImageGridBinding firstItem; public final ImageGridBinding secondItem; public final StateLayout state; public final Toolbar toolbar;

    /**
     * Both nested bindings must exist before this one is built.
     */
    public ToolbarStateBinding(LinearLayout root, ImageGridBinding first_item, ImageGridBinding second_item, StateLayout state, Toolbar toolbar) { this.root = root; this.firstItem = first_item; this.secondItem = second_item; this.state = state; this.toolbar = toolbar; }
    @Override public View getRoot() { return root; }
}
