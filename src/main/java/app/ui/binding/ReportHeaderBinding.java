/*
 * Exposes the views of a report header: level and score text, the Dyj and score breakdown
 * TextViews, the avatar and name, a ProgressBar, and a ranking row with its arrow and count.
 * Unlike the other bindings, all lookups happen in the private constructor, through a generic find
 * that takes its view type from the field being assigned. inflate is the only way in: it inflates
 * the layout, attaches it only when asked and a parent exists, and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.meldano.putonghua.R;

/**
 * Binding of the report header (layout item_test_detail_head): total score and level, the part
 * scores, the essay's reading dimensions, the user and the ranking row.
 */
public final class ReportHeaderBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * Kept as plain View, so the ranking row may be any view type in the layout.
     */
    public final View lyRanking;
    public final ImageView ivArrow;
    public final TextView tvDetail;
    public final ImageView ivBanner;
    public final TextView tvLevel;
    public final TextView tvScore;
    public final TextView tvDyjWord;
    public final TextView tvDyjTerm;
    public final TextView tvDyjEssay;
    public final TextView tvDyjMtsh;
    public final TextView tvScoreSy;
    public final TextView tvScoreDx;
    public final TextView tvScoreLcd;
    public final TextView tvScoreWzd;
    public final ShapeableImageView avatar;
    public final TextView tvName;
    public final ProgressBar progressBar;
    public final TextView tvRankingNum;

    /**
     * Fields are filled in declaration order, so the first missing id throws before the remaining
     * lookups run.
     */
    private ReportHeaderBinding(LinearLayout root) {
        this.root = root;
        this.lyRanking = find(root, R.id.ly_ranking);
        this.ivArrow = find(root, R.id.iv_arrow);
        this.tvDetail = find(root, R.id.tv_detail);
        this.ivBanner = find(root, R.id.iv_banner);
        this.tvLevel = find(root, R.id.tv_level);
        this.tvScore = find(root, R.id.tv_score);
        this.tvDyjWord = find(root, R.id.tv_dyj_word);
        this.tvDyjTerm = find(root, R.id.tv_dyj_term);
        this.tvDyjEssay = find(root, R.id.tv_dyj_essay);
        this.tvDyjMtsh = find(root, R.id.tv_dyj_mtsh);
        this.tvScoreSy = find(root, R.id.tv_score_sy);
        this.tvScoreDx = find(root, R.id.tv_score_dx);
        this.tvScoreLcd = find(root, R.id.tv_score_lcd);
        this.tvScoreWzd = find(root, R.id.tv_score_wzd);
        // The field is named avatar but is looked up by iv_avatar; renaming either side needs the
        // other kept in step.
        this.avatar = find(root, R.id.iv_avatar);
        this.tvName = find(root, R.id.tv_name);
        this.progressBar = find(root, R.id.progress_bar);
        this.tvRankingNum = find(root, R.id.tv_ranking_num);
    }

    /**
     * T is inferred from the assignment target, so findViewById returns the field's type; a view
     * of another type fails with ClassCastException when assigned.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * No bind(View) method exists here, so a binding can only be made by inflating a fresh header.
     */
    public static ReportHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_test_detail_head, parent, false);
        // Unlike the other bindings, this also checks parent, so attachToParent with a null parent
        // simply skips attaching.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // The cast requires the header layout's root to be a LinearLayout.
        return new ReportHeaderBinding((LinearLayout) view);
    }
}
