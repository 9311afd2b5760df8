/*
 * Holds a LinearLayout root with a MaterialButton, a RecyclerView and a SmartRefreshLayout, each
 * passed in by the caller and exposed as a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 按钮 + 刷新列表 */
public final class RefreshButtonListBinding implements ViewBinding {
    public final LinearLayout root; public final MaterialButton button; public final RecyclerView recycler; public final SmartRefreshLayout refresh;

    /**
     * Each argument maps onto the field at the same position.
     */
    public RefreshButtonListBinding(LinearLayout root, MaterialButton button, RecyclerView recycler, SmartRefreshLayout refresh) { this.root = root; this.button = button; this.recycler = recycler; this.refresh = refresh; }
    @Override public View getRoot() { return root; }
}
