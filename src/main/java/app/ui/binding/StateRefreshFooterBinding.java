/*
 * Holds a refreshable list under a LinearLayout root: a RecyclerView, a SmartRefreshLayout, a
 * StateLayout and a footer view, all passed in ready-built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 下拉刷新 + 列表 + 状态 + 底部视图 */
public final class StateRefreshFooterBinding implements ViewBinding {
    public final LinearLayout root; public final RecyclerView recycler; public final SmartRefreshLayout refresh; public final StateLayout state; public final android.view.View footer;

    /**
     * The AppCompatTextView argument comes just before footer, and footer itself is kept as a
     * plain View.
     */
    public StateRefreshFooterBinding(LinearLayout root, RecyclerView recycler, SmartRefreshLayout refresh, StateLayout state, AppCompatTextView loading_text, android.view.View footer) { this.root = root; this.recycler = recycler; this.refresh = refresh; this.state = state; this.footer = footer; }
    /**
     * getRoot returns the LinearLayout root.
     */
    @Override public View getRoot() { return root; }
}
