/*
 * Holds typed, non-null references to the holder_account_card layout's LinearLayout root, one
 * ImageView and three TextViews. inflate inflates the layout and then calls bind. bind looks the
 * four views up in order and throws the exception that missing builds at the first absent one. The
 * constructor runs only after every lookup succeeds, so a binding from bind has no null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * Binding of holder_account_card: icon, title, description and side text.
 */
public final class HolderAccountCardBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvExtra;

    /**
     * This public constructor stores what it is given without checks; only bind guarantees
     * non-null fields.
     */
    public HolderAccountCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull TextView tvDesc, @NonNull TextView tvExtra) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.tvDesc = tvDesc;
        this.tvExtra = tvExtra;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates holder_account_card into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static HolderAccountCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, with layout params taken from parent. Adding it to parent
        // happens below only when attachToParent is true, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.holder_account_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated holder_account_card; a missing view throws, naming its id. */
    @NonNull
    public static HolderAccountCardBinding bind(@NonNull View rootView) {
        // id holds the current lookup's id, so missing names the one that failed. The order is
        // icon, title, description, extra text.
        int id;
        id = R.id.iv_icon;
        // The result is cast to ImageView on assignment, and the three lookups after it to
        // TextView. A view of another class under one of these ids throws ClassCastException
        // rather than the missing-view exception.
        ImageView ivIcon = rootView.findViewById(id);
        if (ivIcon == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_title;
        TextView tvTitle = rootView.findViewById(id);
        if (tvTitle == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_desc;
        TextView tvDesc = rootView.findViewById(id);
        if (tvDesc == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_extra;
        TextView tvExtra = rootView.findViewById(id);
        if (tvExtra == null) {
            throw missing(rootView, id);
        }
        // The root is cast to LinearLayout last; a different top view type throws
        // ClassCastException here.
        return new HolderAccountCardBinding((LinearLayout) rootView, ivIcon, tvTitle, tvDesc, tvExtra);
    }

    /**
     * Builds the exception and leaves throwing to the caller. The message is the fixed prefix plus
     * the id's resource name.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
