/*
 * Holds typed references to the nine views of holder_fm_test_rank: a LinearLayout root and two
 * matching groups, each made of a FrameLayout, two TextViews and an ImageView. Callers either use
 * inflate, which builds the layout and hands it to bind, or call bind on a view inflated
 * elsewhere. bind looks up every id under the root in a fixed order and stops at the first one it
 * cannot find, so a binding built by bind never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * Binding of holder_fm_test_rank, the index_main_tool row.
 */
public final class HolderFmTestRankBinding implements ViewBinding {
    /**
     * Also returned by getRoot. bind casts the inflated root to LinearLayout, so a layout whose
     * root is another type fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * frameOne, tvTitleOne, tvDescOne and imageOne form the first group. The fields ending in Two
     * form the second group, with the same view types in the same order.
     */
    @NonNull
    public final FrameLayout frameOne;

    @NonNull
    public final TextView tvTitleOne;

    @NonNull
    public final TextView tvDescOne;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final FrameLayout frameTwo;

    @NonNull
    public final TextView tvTitleTwo;

    @NonNull
    public final TextView tvDescTwo;

    @NonNull
    public final ImageView imageTwo;

    /**
     * Stores the given views as they are. Only bind checks that each one is non-null and was found
     * under the same root.
     */
    public HolderFmTestRankBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameOne, @NonNull TextView tvTitleOne, @NonNull TextView tvDescOne, @NonNull ImageView imageOne, @NonNull FrameLayout frameTwo, @NonNull TextView tvTitleTwo, @NonNull TextView tvDescTwo, @NonNull ImageView imageTwo) {
        this.rootView = rootView;
        this.frameOne = frameOne;
        this.tvTitleOne = tvTitleOne;
        this.tvDescOne = tvDescOne;
        this.imageOne = imageOne;
        this.frameTwo = frameTwo;
        this.tvTitleTwo = tvTitleTwo;
        this.tvDescTwo = tvDescTwo;
        this.imageTwo = imageTwo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates holder_fm_test_rank into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static HolderFmTestRankBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view, so the addView below is the only attach. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.holder_fm_test_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated holder_fm_test_rank; a missing view throws, naming its id. */
    @NonNull
    public static HolderFmTestRankBinding bind(@NonNull View rootView) {
        // One id variable is reused for each lookup so the throw can report which lookup failed.
        // For example, if image_one is absent, frame_one, tv_title_one and tv_desc_one resolve
        // first and the exception names image_one.
        int id;
        id = R.id.frame_one;
        FrameLayout frameOne = rootView.findViewById(id);
        if (frameOne == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_title_one;
        TextView tvTitleOne = rootView.findViewById(id);
        if (tvTitleOne == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_desc_one;
        TextView tvDescOne = rootView.findViewById(id);
        if (tvDescOne == null) {
            throw missing(rootView, id);
        }
        id = R.id.image_one;
        ImageView imageOne = rootView.findViewById(id);
        if (imageOne == null) {
            throw missing(rootView, id);
        }
        id = R.id.frame_two;
        FrameLayout frameTwo = rootView.findViewById(id);
        if (frameTwo == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_title_two;
        TextView tvTitleTwo = rootView.findViewById(id);
        if (tvTitleTwo == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_desc_two;
        TextView tvDescTwo = rootView.findViewById(id);
        if (tvDescTwo == null) {
            throw missing(rootView, id);
        }
        id = R.id.image_two;
        ImageView imageTwo = rootView.findViewById(id);
        if (imageTwo == null) {
            throw missing(rootView, id);
        }
        // The root cast runs only after every lookup, so a missing id is reported even when the
        // root type is also wrong.
        return new HolderFmTestRankBinding((LinearLayout) rootView, frameOne, tvTitleOne, tvDescOne, imageOne, frameTwo, tvTitleTwo, tvDescTwo, imageTwo);
    }

    /**
     * Returns the exception rather than throwing it, so each call site's throw ends its null
     * branch. The message is the prefix plus getResourceName's package:type/entry form.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
