/*
 * Exposes a LinearLayout entry with a ShapeableImageView and two TextViews for name and level.
 * inflate inflates the layout, attaches it only on request and hands it to bind, which finds each
 * child in order and builds the binding. Because the fields are final and set once, a caller can
 * keep the binding and refill the same views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.meldano.putonghua.R;

/**
 * One of yesterday's players: avatar, name and level.
 * Layout: item_spz_yday_person.
 */
public final class ItemSpzYdayPersonBinding implements ViewBinding {
    public final LinearLayout root;
    public final ShapeableImageView imageView;
    public final TextView tvName;
    public final TextView tvLevel;

    /**
     * Private, so a binding is created only after bind has found all three views.
     */
    private ItemSpzYdayPersonBinding(LinearLayout root, ShapeableImageView imageView, TextView tvName, TextView tvLevel) {
        this.root = root;
        this.imageView = imageView;
        this.tvName = tvName;
        this.tvLevel = tvLevel;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemSpzYdayPersonBinding inflate(LayoutInflater inflater) {
        // Forwards with a null parent and false; the returned entry is not attached anywhere.
        return inflate(inflater, null, false);
    }

    public static ItemSpzYdayPersonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value the entry itself, while a non-null parent still
        // provides layout params.
        View view = inflater.inflate(R.layout.item_spz_yday_person, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static ItemSpzYdayPersonBinding bind(View view) {
        // imageView must be a ShapeableImageView in the layout; any other type throws
        // ClassCastException at this cast.
        ShapeableImageView imageView = (ShapeableImageView) find(view, R.id.imageView);
        TextView tvName = (TextView) find(view, R.id.tvName);
        TextView tvLevel = (TextView) find(view, R.id.tvLevel);
        // The root must be a LinearLayout for this cast to succeed.
        return new ItemSpzYdayPersonBinding((LinearLayout) view, imageView, tvName, tvLevel);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // The error names the missing id, so a layout edit that drops a view fails at bind time
        // with a clear cause.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
