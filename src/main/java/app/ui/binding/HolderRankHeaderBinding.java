/*
 * Holds typed references to the eighteen child views of holder_rank_header plus its FrameLayout
 * root. inflate builds the layout and hands it to bind, which resolves each id with find, casts
 * the result and passes everything to the private constructor. Every instance therefore comes
 * through bind. A missing id throws NullPointerException naming it, and a view of the wrong type
 * throws ClassCastException at its cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.meldano.putonghua.R;

/**
 * Ranking header: title, the user with the test button, four figures, and last week's block.
 * Layout: holder_rank_header.
 */
public final class HolderRankHeaderBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView ivBg;
    public final TextView tvBigTitle;
    public final TextView tvBigSubTitle;
    /**
     * A Material ShapeableImageView. The cast in bind requires the layout to declare that class or
     * a subclass under ivAvatar.
     */
    public final ShapeableImageView ivAvatar;
    public final TextView tvName;
    public final TextView btnTest;
    /**
     * tv1/tvs1 through tv3/tvs3 are three text pairs. The fourth slot breaks the pattern: a
     * LinearLayout ly4 and an ImageView iv4 come before tvs4, and there is no tv4.
     */
    public final TextView tv1;
    public final TextView tvs1;
    public final TextView tv2;
    public final TextView tvs2;
    public final TextView tv3;
    public final TextView tvs3;
    public final LinearLayout ly4;
    public final ImageView iv4;
    public final TextView tvs4;
    /**
     * lyWeekRanking, ivWeekRanking and btnWeekRanking form a separate group. Like btnTest,
     * btnWeekRanking is held as a TextView.
     */
    public final FrameLayout lyWeekRanking;
    public final ImageView ivWeekRanking;
    public final TextView btnWeekRanking;

    /**
     * Private, so instances come only from bind, which checks that every argument was found under
     * root.
     */
    private HolderRankHeaderBinding(FrameLayout root, ImageView ivBg, TextView tvBigTitle, TextView tvBigSubTitle, ShapeableImageView ivAvatar, TextView tvName, TextView btnTest, TextView tv1, TextView tvs1, TextView tv2, TextView tvs2, TextView tv3, TextView tvs3, LinearLayout ly4, ImageView iv4, TextView tvs4, FrameLayout lyWeekRanking, ImageView ivWeekRanking, TextView btnWeekRanking) {
        this.root = root;
        this.ivBg = ivBg;
        this.tvBigTitle = tvBigTitle;
        this.tvBigSubTitle = tvBigSubTitle;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.btnTest = btnTest;
        this.tv1 = tv1;
        this.tvs1 = tvs1;
        this.tv2 = tv2;
        this.tvs2 = tvs2;
        this.tv3 = tv3;
        this.tvs3 = tvs3;
        this.ly4 = ly4;
        this.iv4 = iv4;
        this.tvs4 = tvs4;
        this.lyWeekRanking = lyWeekRanking;
        this.ivWeekRanking = ivWeekRanking;
        this.btnWeekRanking = btnWeekRanking;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Parentless inflate: the root gets no layout params from a container, and nothing is
     * attached.
     */
    public static HolderRankHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated against parent without attaching, so the root gets parent's layout params. parent
     * must be non-null when attachToParent is true.
     */
    public static HolderRankHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.holder_rank_header, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static HolderRankHeaderBinding bind(View view) {
        // Lookups follow field order, and the first absent id stops bind. For example, a layout
        // lacking tvName reports tvName even if btnWeekRanking is also gone.
        ImageView ivBg = (ImageView) find(view, R.id.ivBg);
        TextView tvBigTitle = (TextView) find(view, R.id.tvBigTitle);
        TextView tvBigSubTitle = (TextView) find(view, R.id.tvBigSubTitle);
        ShapeableImageView ivAvatar = (ShapeableImageView) find(view, R.id.ivAvatar);
        TextView tvName = (TextView) find(view, R.id.tvName);
        TextView btnTest = (TextView) find(view, R.id.btnTest);
        TextView tv1 = (TextView) find(view, R.id.tv1);
        TextView tvs1 = (TextView) find(view, R.id.tvs1);
        TextView tv2 = (TextView) find(view, R.id.tv2);
        TextView tvs2 = (TextView) find(view, R.id.tvs2);
        TextView tv3 = (TextView) find(view, R.id.tv3);
        TextView tvs3 = (TextView) find(view, R.id.tvs3);
        LinearLayout ly4 = (LinearLayout) find(view, R.id.ly4);
        ImageView iv4 = (ImageView) find(view, R.id.iv4);
        TextView tvs4 = (TextView) find(view, R.id.tvs4);
        FrameLayout lyWeekRanking = (FrameLayout) find(view, R.id.lyWeekRanking);
        ImageView ivWeekRanking = (ImageView) find(view, R.id.ivWeekRanking);
        TextView btnWeekRanking = (TextView) find(view, R.id.btnWeekRanking);
        // The root cast to FrameLayout happens only after all eighteen lookups succeed.
        return new HolderRankHeaderBinding((FrameLayout) view, ivBg, tvBigTitle, tvBigSubTitle, ivAvatar, tvName, btnTest, tv1, tvs1, tv2, tvs2, tv3, tvs3, ly4, iv4, tvs4, lyWeekRanking, ivWeekRanking, btnWeekRanking);
    }

    /**
     * Returns a plain View and leaves the cast to bind. The message uses getResourceName's
     * package:type/entry form.
     */
    static View find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
