/*
 * Exposes a LinearLayout row with an ImageView icon, a title TextView and a desc TextView. inflate
 * inflates the layout without attaching it, adds it to the parent only when asked, and passes it
 * to bind. bind checks each of the three children in turn and throws the exception from missing
 * for the first one absent; when all are found, it calls the public constructor. The fields are
 * final, so a binding keeps the views it found when it was created.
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
 * Binding of item_account_row: one tappable line with icon, title and side text.
 */
public final class ItemAccountRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvDesc;

    public ItemAccountRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates item_account_row into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static ItemAccountRowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout params; passing false keeps the row as the
        // returned root that bind casts.
        View root = inflater.inflate(R.layout.item_account_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated item_account_row; a missing view throws, naming its id. */
    @NonNull
    public static ItemAccountRowBinding bind(@NonNull View rootView) {
        // The id is reassigned before each lookup, so the exception reports whichever of the three
        // views was not found.
        int id;
        id = R.id.iv_icon;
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
        // All three children are known to be non-null here; a root that is not a LinearLayout
        // throws ClassCastException.
        return new ItemAccountRowBinding((LinearLayout) rootView, ivIcon, tvTitle, tvDesc);
    }

    /**
     * Builds the exception and leaves the throw to bind, so each branch there visibly ends the
     * method.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
