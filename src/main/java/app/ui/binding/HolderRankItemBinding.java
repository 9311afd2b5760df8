/*
 * Holds the LinearLayout root, a title TextView and a RecyclerView of holder_rank_item. The
 * constructor is private, so instances come only from bind, which finds each id and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * A ranking list row: its title over a horizontal list of users.
 * Layout: holder_rank_item.
 */
public final class HolderRankItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvTitle;
    /**
     * The RecyclerView is only located here. The caller must set its layout manager and adapter
     * before it shows any items.
     */
    public final RecyclerView recyclerView;

    private HolderRankItemBinding(LinearLayout root, TextView tvTitle, RecyclerView recyclerView) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no container layout params and is not attached.
     */
    public static HolderRankItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root gets parent's layout params without being attached. parent must be non-null when
     * attachToParent is true.
     */
    public static HolderRankItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.holder_rank_item, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static HolderRankItemBinding bind(View view) {
        // tvTitle is resolved before recyclerView, so if both are absent the exception names
        // tvTitle.
        TextView tvTitle = (TextView) find(view, R.id.tvTitle);
        RecyclerView recyclerView = (RecyclerView) find(view, R.id.recyclerView);
        return new HolderRankItemBinding((LinearLayout) view, tvTitle, recyclerView);
    }

    /**
     * Returns a plain View and leaves the cast to bind. A missing id throws, naming it in
     * package:type/entry form.
     */
    static View find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
