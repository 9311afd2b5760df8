/*
 * Binds the my-reward layout to typed fields. inflate creates the tree from ac_ranking_my_reward;
 * bind finds six child views by id and passes them, with the LinearLayout root, to the private
 * constructor. The list, its refresh container and the empty view with its start button are all
 * bound at once, so the caller gets each of them ready and decides which to show.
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
import com.google.android.material.button.MaterialButton;
import com.meldano.putonghua.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * My rewards: the refreshable list, and the empty view with its start button.
 * Layout: ac_ranking_my_reward.
 */
public final class AcRankingMyRewardBinding implements ViewBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final StateLayout stateLayout;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final LinearLayout lyEmpty;
    public final MaterialButton btnStart;

    /**
     * Private: instances come only from bind, after every lookup has succeeded.
     */
    private AcRankingMyRewardBinding(LinearLayout root, Toolbar toolbar, StateLayout stateLayout, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, LinearLayout lyEmpty, MaterialButton btnStart) {
        this.root = root;
        this.toolbar = toolbar;
        this.stateLayout = stateLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.lyEmpty = lyEmpty;
        this.btnStart = btnStart;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static AcRankingMyRewardBinding inflate(LayoutInflater inflater) {
        // Shorthand for no parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static AcRankingMyRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached hands the layout root to bind; when attachToParent is true it is
        // added by hand, which throws if parent is null.
        View view = inflater.inflate(R.layout.ac_ranking_my_reward, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static AcRankingMyRewardBinding bind(View view) {
        // Lookups run in this order; the first missing id or failed cast ends bind, and earlier
        // results are dropped.
        Toolbar toolbar = (Toolbar) find(view, R.id.toolbar);
        StateLayout stateLayout = (StateLayout) find(view, R.id.stateLayout);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) find(view, R.id.refreshLayout);
        RecyclerView recyclerView = (RecyclerView) find(view, R.id.recyclerView);
        LinearLayout lyEmpty = (LinearLayout) find(view, R.id.lyEmpty);
        MaterialButton btnStart = (MaterialButton) find(view, R.id.btnStart);
        // The root cast needs the top element of ac_ranking_my_reward to be a LinearLayout.
        return new AcRankingMyRewardBinding((LinearLayout) view, toolbar, stateLayout, refreshLayout, recyclerView, lyEmpty, btnStart);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // The exception names the id through getResourceName, so a layout missing a view is easy
        // to trace.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
