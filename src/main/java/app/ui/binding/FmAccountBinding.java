/*
 * Holds typed, non-null references to the fm_account layout's LinearLayout root, a status-bar
 * View, a StateLayout, a SmartRefreshLayout and a RecyclerView. inflate inflates the layout and
 * passes it to bind. bind checks the four ids in order and throws the exception that missing
 * builds at the first absent one, so a binding from bind has every field set.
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
 * Binding of fm_account (AccountFragment): status-bar spacer, state view, refresh layout and the list.
 */
public final class FmAccountBinding implements ViewBinding {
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

    /**
     * Stores its arguments without checking them. Only bind makes sure that none of them is null.
     */
    public FmAccountBinding(@NonNull LinearLayout rootView, @NonNull View vStatusBar, @NonNull StateLayout state, @NonNull SmartRefreshLayout srl, @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.vStatusBar = vStatusBar;
        this.state = state;
        this.srl = srl;
        this.rv = rv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates fm_account into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static FmAccountBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the view stays detached while parent still supplies its layout
        // params. With attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fm_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated fm_account; a missing view throws, naming its id. */
    @NonNull
    public static FmAccountBinding bind(@NonNull View rootView) {
        // id holds the id being searched, so missing reports the one that failed. The lookups run
        // in this order: status bar, state, refresh layout, list.
        int id;
        id = R.id.v_status_bar;
        // This is typed as plain View, so any view class under this id is accepted. The later
        // lookups are cast to their declared types on assignment, and a view of another class
        // there throws ClassCastException.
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
        // The root must be a LinearLayout; any other root type throws ClassCastException after all
        // four lookups have passed.
        return new FmAccountBinding((LinearLayout) rootView, vStatusBar, state, srl, rv);
    }

    /**
     * Returns rather than throws the exception, so call sites read throw missing(...). The message
     * is the fixed prefix plus the id's resource name.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
