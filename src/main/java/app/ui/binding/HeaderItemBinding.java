/*
 * Holds typed references to the five views of the spz_result_header layout and its LinearLayout
 * root. It can be inflated on its own, or bind can be applied to a view inflated elsewhere;
 * AcSpzActivityBinding's bind uses it that way on its included header view. bind finds each view
 * by id through find, which throws and names the id when a view is missing.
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
 * Rare-word result card: avatar, nickname, the result sentence, and the two share buttons.
 * Layout: spz_result_header.
 */
public final class HeaderItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final ShapeableImageView ivAvatar;
    public final TextView tvName;
    public final TextView tvScore;
    public final TextView firstButton;
    public final TextView secondButton;

    /**
     * Private, so every instance comes from bind with all five views found.
     */
    private HeaderItemBinding(LinearLayout root, ShapeableImageView ivAvatar, TextView tvName, TextView tvScore, TextView firstButton, TextView secondButton) {
        this.root = root;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.tvScore = tvScore;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Same as inflate(inflater, null, false): no parent and no attachment.
     */
    public static HeaderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that parent only supplies layout params. With attachToParent true,
        // parent must be non-null for addView.
        View view = inflater.inflate(R.layout.spz_result_header, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static HeaderItemBinding bind(View view) {
        // The lookups search only under view, so when view is an included header, a view with the
        // same id elsewhere in the screen is not picked up.
        ShapeableImageView ivAvatar = (ShapeableImageView) find(view, R.id.ivAvatar);
        TextView tvName = (TextView) find(view, R.id.tvName);
        TextView tvScore = (TextView) find(view, R.id.tvScore);
        TextView firstButton = (TextView) find(view, R.id.firstButton);
        TextView secondButton = (TextView) find(view, R.id.secondButton);
        // The passed view must itself be a LinearLayout, as the root of this layout is; any other
        // type throws ClassCastException.
        return new HeaderItemBinding((LinearLayout) view, ivAvatar, tvName, tvScore, firstButton, secondButton);
    }

    /**
     * Returns the view with this id under root, or throws NullPointerException with the id's
     * resource name, so a missing view fails when binding.
     */
    static View find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
