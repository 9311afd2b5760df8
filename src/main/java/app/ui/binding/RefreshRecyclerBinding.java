/*
 * Holds a LinearLayout root with a RecyclerView, a SmartRefreshLayout, a StateLayout and a footer
 * view, giving callers one object through which to reach all of them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 列表 + SmartRefresh */
public final class RefreshRecyclerBinding implements ViewBinding {
    /**
     * footer is a plain View, so anything widget-specific needs a cast by the caller.
     */
    public final LinearLayout root; public final RecyclerView recycler; public final SmartRefreshLayout refresh; public final StateLayout state; public final View footer;

    public RefreshRecyclerBinding(LinearLayout root, RecyclerView recycler, SmartRefreshLayout refresh, StateLayout state, View footer) { this.root = root; this.recycler = recycler; this.refresh = refresh; this.state = state; this.footer = footer; }
    @Override public View getRoot() { return root; }
}
