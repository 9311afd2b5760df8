/*
 * Exposes one LinearLayout entry made of a left View, a TextView and a right View. inflate
 * inflates the layout, attaches it only when asked and passes it to bind. bind finds the three
 * children and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * One level of CusSpzLevelGroup: its name between two connector lines.
 * Layout: item_spz_custom_level_group.
 */
public final class ItemSpzCustomLevelGroupBinding implements ViewBinding {
    public final LinearLayout root;
    public final View vLeft;
    public final TextView textView;
    public final View vRight;

    /**
     * Private, so each binding comes from bind with all three views already found.
     */
    private ItemSpzCustomLevelGroupBinding(LinearLayout root, View vLeft, TextView textView, View vRight) {
        this.root = root;
        this.vLeft = vLeft;
        this.textView = textView;
        this.vRight = vRight;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemSpzCustomLevelGroupBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so layout params for the entry must come from whichever container
        // adds it.
        return inflate(inflater, null, false);
    }

    public static ItemSpzCustomLevelGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The entry is attached separately, so the returned binding always wraps the inflated row.
        View view = inflater.inflate(R.layout.item_spz_custom_level_group, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static ItemSpzCustomLevelGroupBinding bind(View view) {
        // vLeft and vRight are kept as plain View with no cast, so the layout may use any view
        // type for them; only textView must be a TextView.
        View vLeft = find(view, R.id.vLeft);
        TextView textView = (TextView) find(view, R.id.textView);
        View vRight = find(view, R.id.vRight);
        // A root that is not a LinearLayout throws ClassCastException here.
        return new ItemSpzCustomLevelGroupBinding((LinearLayout) view, vLeft, textView, vRight);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // Failing here names the missing id, rather than leaving a null field to fail later.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
