/*
 * Holds a refreshable list screen under a LinearLayout root: a ClassicsHeader, a RecyclerView, a
 * SmartRefreshLayout, a StateLayout and a footer view, all passed in ready-built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 经典Header + 列表 + SmartRefresh */
public final class ClassicsHeaderRefreshBinding implements ViewBinding {
    /**
     * footer is typed as a plain View, so any widget-specific method needs a cast by the caller.
     */
    public final LinearLayout root; public final ClassicsHeader header; public final RecyclerView recycler; public final SmartRefreshLayout refresh; public final StateLayout state; public final View footer;

    public ClassicsHeaderRefreshBinding(LinearLayout root, ClassicsHeader header, RecyclerView recycler, SmartRefreshLayout refresh, StateLayout state, View footer) { this.root = root; this.header = header; this.recycler = recycler; this.refresh = refresh; this.state = state; this.footer = footer; }
    @Override public View getRoot() { return root; }
}
