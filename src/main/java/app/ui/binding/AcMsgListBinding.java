/*
 * Gives the message-list screen typed access to its views so callers never look them up by id.
 * inflate builds the tree from ac_msg_list and hands its root to bind, which resolves seven child
 * views through find and passes them, with the LinearLayout root, to the constructor; getRoot then
 * returns that root. bind stops at the first id it cannot find, so it never returns a half-filled
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.evvelio.alibx.StateLayout;
import com.meldano.putonghua.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Message centre: toolbar, the refreshable list, and the empty view (picture and text).
 * Layout: ac_msg_list.
 */
public final class AcMsgListBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imageView;
    public final LinearLayout lyEmpty;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final StateLayout stateLayout;
    public final Toolbar toolbar;
    public final TextView textView;

    /**
     * Unlike bind, this public constructor checks nothing: it stores whatever views it is given,
     * null included, without matching them against the layout.
     */
    public AcMsgListBinding(LinearLayout root, ImageView imageView, LinearLayout lyEmpty, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, StateLayout stateLayout, Toolbar toolbar, TextView textView) {
        this.root = root;
        this.imageView = imageView;
        this.lyEmpty = lyEmpty;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.stateLayout = stateLayout;
        this.toolbar = toolbar;
        this.textView = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static AcMsgListBinding inflate(LayoutInflater inflater) {
        // No parent, so the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    public static AcMsgListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root rather than the parent, and
        // bind needs that root; attaching is then done by hand, which throws if parent is null.
        View view = inflater.inflate(R.layout.ac_msg_list, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static AcMsgListBinding bind(View view) {
        // Lookups run in this order and each casts to its field type, so a missing id or a wrong
        // view type aborts the whole bind.
        ImageView imageView = (ImageView) find(view, R.id.image_msg);
        LinearLayout lyEmpty = (LinearLayout) find(view, R.id.ly_empty);
        RecyclerView recyclerView = (RecyclerView) find(view, R.id.recycler);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) find(view, R.id.refresh);
        StateLayout stateLayout = (StateLayout) find(view, R.id.state);
        Toolbar toolbar = (Toolbar) find(view, R.id.toolbar);
        TextView textView = (TextView) find(view, R.id.text_view);
        return new AcMsgListBinding((LinearLayout) view, imageView, lyEmpty, recyclerView, refreshLayout, stateLayout, toolbar, textView);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // getResourceName turns the numeric id into its resource name, so the message says which
        // view the layout lacks.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
