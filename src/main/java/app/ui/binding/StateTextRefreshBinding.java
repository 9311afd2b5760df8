package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 文字 + 下拉刷新列表 */
public final class StateTextRefreshBinding implements ViewBinding {
    /**
     * text is an AppCompatTextView and divider is a plain View. Cast divider before using
     * widget-specific calls.
     */
    public final LinearLayout root; public final RecyclerView recycler; public final SmartRefreshLayout refresh; public final StateLayout state; public final AppCompatTextView text; public final View divider;

    /**
     * Every field comes straight from its argument, with no null checks.
     */
    public StateTextRefreshBinding(LinearLayout root, RecyclerView recycler, SmartRefreshLayout refresh, StateLayout state, AppCompatTextView text, View divider) { this.root = root; this.recycler = recycler; this.refresh = refresh; this.state = state; this.text = text; this.divider = divider; }
    @Override public View getRoot() { return root; }
}
