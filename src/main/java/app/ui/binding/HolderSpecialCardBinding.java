/*
 * Exposes a LinearLayout card holding a title TextView and an inner LinearLayout container.
 * inflate inflates the layout, attaches it only on request and passes it to bind; bind finds each
 * child, throws the exception built by missing when one is absent, and otherwise calls the
 * constructor. Unlike the private constructors of the row bindings, this constructor is public.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * Binding of holder_special_card: a section title over the container its holder fills.
 */
public final class HolderSpecialCardBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout lyContainer;

    public HolderSpecialCardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull LinearLayout lyContainer) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.lyContainer = lyContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates holder_special_card into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static HolderSpecialCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the card as the returned view, which bind needs
        // in order to cast it to LinearLayout.
        View root = inflater.inflate(R.layout.holder_special_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated holder_special_card; a missing view throws, naming its id. */
    @NonNull
    public static HolderSpecialCardBinding bind(@NonNull View rootView) {
        // A single id variable is updated before each lookup, so the throw below always names the
        // lookup that just failed.
        int id;
        id = R.id.tv_title;
        TextView tvTitle = rootView.findViewById(id);
        if (tvTitle == null) {
            throw missing(rootView, id);
        }
        id = R.id.ly_container;
        LinearLayout lyContainer = rootView.findViewById(id);
        if (lyContainer == null) {
            throw missing(rootView, id);
        }
        // Both children have been checked by this point; only the cast of the root can still fail.
        return new HolderSpecialCardBinding((LinearLayout) rootView, tvTitle, lyContainer);
    }

    /**
     * Returns the exception rather than throwing it, so bind can write throw missing(...) and the
     * compiler sees that the branch ends there.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
