/*
 * Binds a page with a header text, a RecyclerView, a SmartRefreshLayout, a StateLayout and the
 * view under v_status_bar (kept as divider). It is built either from given views or by inflate,
 * which checks every required ID before it builds anything.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

import com.meldano.putonghua.R;

/** ViewBinding: 文字 + 下拉刷新列表 */
public final class StateTextRefreshBinding implements ViewBinding {
    public final LinearLayout root; public final RecyclerView recycler; public final SmartRefreshLayout refresh; public final StateLayout state; public final AppCompatTextView text; public final View divider;

    public StateTextRefreshBinding(LinearLayout root, RecyclerView recycler, SmartRefreshLayout refresh, StateLayout state, AppCompatTextView text, View divider) { this.root = root; this.recycler = recycler; this.refresh = refresh; this.state = state; this.text = text; this.divider = divider; }
    @Override public View getRoot() { return root; }

    /** Inflates state_text_refresh (StudyFragment's page); attaches it only when attachToParent is set. */
    public static StateTextRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attach false gives the root the parent's layout params. The
        // view is added to parent before the ID checks run, so a failed check leaves it attached,
        // and attachToParent needs a non-null parent.
        View view = inflater.inflate(R.layout.state_text_refresh, parent, false);
        if (attachToParent) parent.addView(view);
        // Five IDs are checked in this order, and the first one not found throws a
        // NullPointerException with its resource name, so any missing ones after it go unreported.
        int[] ids = {R.id.rv, R.id.srl, R.id.state, R.id.tv_header, R.id.v_status_bar};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // Each view is looked up a second time here, and findViewById's generic result takes the
        // constructor parameter's type, so a view of the wrong class throws ClassCastException.
        return new StateTextRefreshBinding((LinearLayout) view, view.findViewById(R.id.rv), view.findViewById(R.id.srl),
                view.findViewById(R.id.state), view.findViewById(R.id.tv_header), view.findViewById(R.id.v_status_bar));
    }
}
