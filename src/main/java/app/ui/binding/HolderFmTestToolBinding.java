/*
 * Holds typed references to the fourteen views of holder_fm_test_tool: a LinearLayout root, a
 * second LinearLayout, three TextViews named for errors, a CircleView, and two groups each made of
 * a FrameLayout, two TextViews and an ImageView. inflate builds the layout and passes it to bind,
 * which resolves every id under the root in order and throws on the first one that is missing. The
 * two groups use the same ids, field names and types as HolderFmTestRankBinding, but the two
 * binding classes share no code.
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
import com.meldano.putonghua.layer.CircleView;

/**
 * Binding of holder_fm_test_tool, the index_main_tool_box row.
 */
public final class HolderFmTestToolBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * A LinearLayout distinct from rootView. findViewById searches the whole subtree, so it is
     * found at any depth under the root.
     */
    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final TextView tvErrTitle;

    @NonNull
    public final TextView tvErrStat;

    /**
     * Typed as the app's CircleView. The layout must declare that class or a subclass under
     * circle_view; otherwise the lookup fails with ClassCastException rather than the missing-view
     * exception.
     */
    @NonNull
    public final CircleView circleView;

    @NonNull
    public final TextView tvErrNum;

    /**
     * frameOne through imageTwo repeat the two groups of HolderFmTestRankBinding, with the same
     * ids and the same view types.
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
     * The parameters follow field order. Only bind checks that each one is non-null and was found
     * under the same root.
     */
    public HolderFmTestToolBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout secondLayout, @NonNull TextView tvErrTitle, @NonNull TextView tvErrStat, @NonNull CircleView circleView, @NonNull TextView tvErrNum, @NonNull FrameLayout frameOne, @NonNull TextView tvTitleOne, @NonNull TextView tvDescOne, @NonNull ImageView imageOne, @NonNull FrameLayout frameTwo, @NonNull TextView tvTitleTwo, @NonNull TextView tvDescTwo, @NonNull ImageView imageTwo) {
        this.rootView = rootView;
        this.secondLayout = secondLayout;
        this.tvErrTitle = tvErrTitle;
        this.tvErrStat = tvErrStat;
        this.circleView = circleView;
        this.tvErrNum = tvErrNum;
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

    /** Inflates holder_fm_test_tool into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static HolderFmTestToolBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root gets layout params from parent without being attached. The addView below runs
        // only on request and then needs a non-null parent.
        View root = inflater.inflate(R.layout.holder_fm_test_tool, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated holder_fm_test_tool; a missing view throws, naming its id. */
    @NonNull
    public static HolderFmTestToolBinding bind(@NonNull View rootView) {
        // id holds the current lookup so missing can name it. For example, with tv_err_stat
        // absent, second_layout and tv_err_title resolve, the exception names tv_err_stat, and
        // circle_view onward go unchecked.
        int id;
        id = R.id.second_layout;
        LinearLayout secondLayout = rootView.findViewById(id);
        if (secondLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_err_title;
        TextView tvErrTitle = rootView.findViewById(id);
        if (tvErrTitle == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_err_stat;
        TextView tvErrStat = rootView.findViewById(id);
        if (tvErrStat == null) {
            throw missing(rootView, id);
        }
        id = R.id.circle_view;
        CircleView circleView = rootView.findViewById(id);
        if (circleView == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_err_num;
        TextView tvErrNum = rootView.findViewById(id);
        if (tvErrNum == null) {
            throw missing(rootView, id);
        }
        // The shared group ids are resolved after the error views. A layout lacking ids from both
        // sets therefore reports the error view first.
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
        // The root cast runs last, after all thirteen lookups have succeeded, so a layout with a
        // missing id reports that id first.
        return new HolderFmTestToolBinding((LinearLayout) rootView, secondLayout, tvErrTitle, tvErrStat, circleView, tvErrNum, frameOne, tvTitleOne, tvDescOne, imageOne, frameTwo, tvTitleTwo, tvDescTwo, imageTwo);
    }

    /**
     * The message is the prefix plus getResourceName's package:type/entry form, for example ending
     * in id/image_two.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
