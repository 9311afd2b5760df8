/*
 * Exposes a LinearLayout row holding a medal ImageView, a ranking TextView, a ShapeableImageView
 * avatar, and name and source TextViews. inflate inflates the layout, attaches it only when asked
 * and passes it to bind. bind looks up the five children in order, and the first missing one
 * throws before the private constructor runs. The views live in final fields, so a list holder can
 * fill them again each time it is rebound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.meldano.putonghua.R;

/**
 * One ranked user: medal, order, avatar, name and score.
 * Layout: item_rank_user.
 */
public final class ItemRankUserBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivMedals;
    public final TextView tvRanking;
    public final ShapeableImageView ivAvatar;
    public final TextView tvName;
    public final TextView tvSource;

    /**
     * Private, so a binding exists only once all five child views have been found.
     */
    private ItemRankUserBinding(LinearLayout root, ImageView ivMedals, TextView tvRanking, ShapeableImageView ivAvatar, TextView tvName, TextView tvSource) {
        this.root = root;
        this.ivMedals = ivMedals;
        this.tvRanking = tvRanking;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.tvSource = tvSource;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemRankUserBinding inflate(LayoutInflater inflater) {
        // With no parent, the row's layout_* attributes are not applied, so a container must
        // supply layout params when the row is added.
        return inflate(inflater, null, false);
    }

    public static ItemRankUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is added separately, so the returned binding always wraps the inflated row,
        // whatever value attachToParent has.
        View view = inflater.inflate(R.layout.item_rank_user, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static ItemRankUserBinding bind(View view) {
        // The lookups follow the order of the constructor parameters; the first missing id stops
        // binding with an exception.
        ImageView ivMedals = (ImageView) find(view, R.id.ivMedals);
        TextView tvRanking = (TextView) find(view, R.id.tvRanking);
        // The avatar must be a ShapeableImageView in the layout; a plain ImageView there throws
        // ClassCastException at this cast.
        ShapeableImageView ivAvatar = (ShapeableImageView) find(view, R.id.ivAvatar);
        TextView tvName = (TextView) find(view, R.id.tvName);
        TextView tvSource = (TextView) find(view, R.id.tvSource);
        // The root is cast to LinearLayout, so changing the layout's root type breaks binding
        // here.
        return new ItemRankUserBinding((LinearLayout) view, ivMedals, tvRanking, ivAvatar, tvName, tvSource);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // The message gives the resource name of the missing id, so the failing view can be found
        // in the layout.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
