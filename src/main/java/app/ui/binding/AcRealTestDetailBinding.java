/*
 * Binds the real-test result layout to typed fields. inflate creates the tree from
 * ac_real_test_detail; bind looks up the toolbar, the state layout, the refresh container and the
 * list by id and passes them, with the LinearLayout root, to the private constructor. Any missing
 * id or wrongly typed view ends bind with an exception instead of a half-built binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.evvelio.alibx.StateLayout;
import com.meldano.putonghua.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Real-test result page: toolbar, the state layout over the refreshable list.
 * Layout: ac_real_test_detail.
 */
public final class AcRealTestDetailBinding implements ViewBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final StateLayout state;
    public final SmartRefreshLayout refresh;
    public final RecyclerView recyclerView;

    private AcRealTestDetailBinding(LinearLayout root, Toolbar toolbar, StateLayout state, SmartRefreshLayout refresh, RecyclerView recyclerView) {
        this.root = root;
        this.toolbar = toolbar;
        this.state = state;
        this.refresh = refresh;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static AcRealTestDetailBinding inflate(LayoutInflater inflater) {
        // No parent, so nothing is attached and the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    public static AcRealTestDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout root reaches bind; attaching happens only afterwards
        // and needs a non-null parent.
        View view = inflater.inflate(R.layout.ac_real_test_detail, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static AcRealTestDetailBinding bind(View view) {
        // Lookups run in field order, and the first one that fails is the one reported.
        Toolbar toolbar = (Toolbar) find(view, R.id.toolbar);
        StateLayout state = (StateLayout) find(view, R.id.state);
        SmartRefreshLayout refresh = (SmartRefreshLayout) find(view, R.id.refresh);
        RecyclerView recyclerView = (RecyclerView) find(view, R.id.recyclerView);
        // The root cast needs ac_real_test_detail's top element to be a LinearLayout.
        return new AcRealTestDetailBinding((LinearLayout) view, toolbar, state, refresh, recyclerView);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // getResourceName turns the numeric id into its name for the message.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
