/*
 * Binds the ranking layout to typed fields: inflate builds the tree from ac_rank, and bind looks
 * up the toolbar, the state layout and the list by id, then wraps them with the LinearLayout root.
 * A missing id stops bind with an exception that names it.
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

/**
 * Ranking page: toolbar and the state layout over the list of rows.
 * Layout: ac_rank.
 */
public final class AcRankBinding implements ViewBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final StateLayout stateLayout;
    public final RecyclerView recyclerView;

    private AcRankBinding(LinearLayout root, Toolbar toolbar, StateLayout stateLayout, RecyclerView recyclerView) {
        this.root = root;
        this.toolbar = toolbar;
        this.stateLayout = stateLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static AcRankBinding inflate(LayoutInflater inflater) {
        // No parent, so the root is not attached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static AcRankBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root; attaching afterwards needs a
        // non-null parent.
        View view = inflater.inflate(R.layout.ac_rank, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static AcRankBinding bind(View view) {
        // Each lookup also casts, so a view of another type under one of these ids throws as well.
        Toolbar toolbar = (Toolbar) find(view, R.id.toolbar);
        StateLayout stateLayout = (StateLayout) find(view, R.id.stateLayout);
        RecyclerView recyclerView = (RecyclerView) find(view, R.id.recyclerView);
        // The root cast needs ac_rank's top element to be a LinearLayout.
        return new AcRankBinding((LinearLayout) view, toolbar, stateLayout, recyclerView);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
