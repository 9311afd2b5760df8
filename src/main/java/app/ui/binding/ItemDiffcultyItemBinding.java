/*
 * Exposes a single title TextView inside a FrameLayout root. inflate inflates the layout, attaches
 * it only on request and hands it to bind, which finds the title, throws the exception built by
 * missing if it is absent, and otherwise builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * Binding of item_diffculty_item, one cell of a difficulty block's grid.
 */
public final class ItemDiffcultyItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tvTitle;

    public ItemDiffcultyItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Inflates item_diffculty_item into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static ItemDiffcultyItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the cell itself, which bind needs for its
        // FrameLayout cast.
        View root = inflater.inflate(R.layout.item_diffculty_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated item_diffculty_item; a missing view throws, naming its id. */
    @NonNull
    public static ItemDiffcultyItemBinding bind(@NonNull View rootView) {
        int id;
        // The id is kept in a variable so the same value feeds both the lookup and the error
        // message.
        id = R.id.tv_title;
        TextView tvTitle = rootView.findViewById(id);
        if (tvTitle == null) {
            throw missing(rootView, id);
        }
        // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
        return new ItemDiffcultyItemBinding((FrameLayout) rootView, tvTitle);
    }

    /**
     * Returning the exception lets the caller throw it, so the compiler knows the failed branch
     * does not continue.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
