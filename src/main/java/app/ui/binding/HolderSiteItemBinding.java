/*
 * Exposes one site row, a LinearLayout holding a title, a location icon and text, and a phone icon
 * and text. inflate inflates the row, attaches it only when asked and hands it to bind, which
 * finds the five children and passes them to the private constructor. The views are looked up once
 * and kept in final fields, so a holder can reuse them each time it is rebound without searching
 * the tree again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * One test site: name, address and phone.
 * Layout: holder_site_item.
 */
public final class HolderSiteItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvTitle;
    public final ImageView ivLoc;
    public final TextView tvLoc;
    public final ImageView ivTel;
    public final TextView tvTel;

    /**
     * Private, so a binding exists only once bind has found all five views.
     */
    private HolderSiteItemBinding(LinearLayout root, TextView tvTitle, ImageView ivLoc, TextView tvLoc, ImageView ivTel, TextView tvTel) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.ivLoc = ivLoc;
        this.tvLoc = tvLoc;
        this.ivTel = ivTel;
        this.tvTel = tvTel;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static HolderSiteItemBinding inflate(LayoutInflater inflater) {
        // Forwards with a null parent and false; the caller is left to add the returned root to a
        // container.
        return inflate(inflater, null, false);
    }

    public static HolderSiteItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView separately keeps the return value the row's root
        // rather than the parent.
        View view = inflater.inflate(R.layout.holder_site_item, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static HolderSiteItemBinding bind(View view) {
        // The lookups run top to bottom, and the first missing id throws, so later ids in the list
        // are not checked.
        TextView tvTitle = (TextView) find(view, R.id.tvTitle);
        ImageView ivLoc = (ImageView) find(view, R.id.ivLoc);
        TextView tvLoc = (TextView) find(view, R.id.tvLoc);
        ImageView ivTel = (ImageView) find(view, R.id.ivTel);
        TextView tvTel = (TextView) find(view, R.id.tvTel);
        // The root must be a LinearLayout or this cast throws.
        return new HolderSiteItemBinding((LinearLayout) view, tvTitle, ivLoc, tvLoc, ivTel, tvTel);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // The message carries the resource name of the id, which tells which view the layout
        // lacks.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
