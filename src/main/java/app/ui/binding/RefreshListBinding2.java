/*
 * Binds a list screen whose root is itself a SmartRefreshLayout, adding a MaterialButton, a
 * RecyclerView and a StateLayout to it.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 列表 + 按钮 + SmartRefresh */
public final class RefreshListBinding2 implements ViewBinding {
    /**
     * root and refresh have the same type but arrive as separate arguments; the constructor keeps
     * each as given and does not check whether they are the same view.
     */
    public final SmartRefreshLayout root; public final MaterialButton button; public final RecyclerView recycler; public final SmartRefreshLayout refresh; public final StateLayout state;

    public RefreshListBinding2(SmartRefreshLayout root, MaterialButton button, RecyclerView recycler, SmartRefreshLayout refresh, StateLayout state) { this.root = root; this.button = button; this.recycler = recycler; this.refresh = refresh; this.state = state; }
    @Override public View getRoot() { return root; }
}
