/*
 * Binds a LinearLayout screen made of a Toolbar, a RecyclerView, a SmartRefreshLayout and a
 * StateLayout, all handed over ready-built by the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 列表 + SmartRefresh + Toolbar */
public final class RefreshToolbarBinding implements ViewBinding {
    public final LinearLayout root; public final RecyclerView recycler; public final SmartRefreshLayout refresh; public final StateLayout state; public final Toolbar toolbar;

    /**
     * The toolbar comes last in the argument list, after the refresh and state views, so argument
     * order follows the signature and not the field names.
     */
    public RefreshToolbarBinding(LinearLayout root, RecyclerView recycler, SmartRefreshLayout refresh, StateLayout state, Toolbar toolbar) { this.root = root; this.recycler = recycler; this.refresh = refresh; this.state = state; this.toolbar = toolbar; }
    @Override public View getRoot() { return root; }
}
