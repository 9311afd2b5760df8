/*
 * Holds typed, non-null references to the fm_find layout's LinearLayout root, a status-bar View, a
 * StateLayout, a SmartRefreshLayout, a RecyclerView and an empty-state LinearLayout. inflate
 * inflates the layout and then calls bind. bind searches five ids in a fixed order and throws the
 * exception that missing builds at the first absent one. The constructor runs only after all five
 * are found, so a binding returned by bind has no null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.evvelio.alibx.StateLayout;
import com.meldano.putonghua.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding of fm_find (FindFragment): status-bar spacer, state view, refresh layout, list and empty view.
 */
public final class FmFindBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View vStatusBar;

    @NonNull
    public final StateLayout state;

    @NonNull
    public final SmartRefreshLayout srl;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final LinearLayout lyEmpty;

    /**
     * This public constructor checks nothing; the non-null guarantee comes only from bind.
     */
    public FmFindBinding(@NonNull LinearLayout rootView, @NonNull View vStatusBar, @NonNull StateLayout state, @NonNull SmartRefreshLayout srl, @NonNull RecyclerView rv, @NonNull LinearLayout lyEmpty) {
        this.rootView = rootView;
        this.vStatusBar = vStatusBar;
        this.state = state;
        this.srl = srl;
        this.rv = rv;
        this.lyEmpty = lyEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates fm_find into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static FmFindBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies the layout params even though the view is not attached here. Attaching
        // on request happens on the next line and needs a non-null parent.
        View root = inflater.inflate(R.layout.fm_find, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated fm_find; a missing view throws, naming its id. */
    @NonNull
    public static FmFindBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so missing always names the id that was just
        // searched. The order is status bar, state, refresh layout, list, empty view.
        int id;
        id = R.id.v_status_bar;
        // Typed as plain View, so any class under this id is accepted. The other four are cast to
        // their declared types and throw ClassCastException on a mismatch.
        View vStatusBar = rootView.findViewById(id);
        if (vStatusBar == null) {
            throw missing(rootView, id);
        }
        id = R.id.state;
        StateLayout state = rootView.findViewById(id);
        if (state == null) {
            throw missing(rootView, id);
        }
        id = R.id.srl;
        SmartRefreshLayout srl = rootView.findViewById(id);
        if (srl == null) {
            throw missing(rootView, id);
        }
        id = R.id.rv;
        RecyclerView rv = rootView.findViewById(id);
        if (rv == null) {
            throw missing(rootView, id);
        }
        // The empty view is checked last, so if both the list and the empty view are missing, only
        // the list is reported.
        id = R.id.ly_empty;
        LinearLayout lyEmpty = rootView.findViewById(id);
        if (lyEmpty == null) {
            throw missing(rootView, id);
        }
        // Casting the root to LinearLayout is the last check; a layout with a different top view
        // type fails here.
        return new FmFindBinding((LinearLayout) rootView, vStatusBar, state, srl, rv, lyEmpty);
    }

    /**
     * Builds the exception without throwing it, so each branch can end with throw missing(...).
     * The message is the fixed prefix plus the resource name of id.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
