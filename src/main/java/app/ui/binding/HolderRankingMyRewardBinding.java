/*
 * Holds the FrameLayout root of holder_ranking_my_reward and five children: a CardView, an
 * ImageView and three TextViews. inflate builds the layout and hands it to bind. bind is the only
 * caller of the private constructor; it finds each id in order and casts it to its field's type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * One reward card: cover, title, description and the reward.
 * Layout: holder_ranking_my_reward.
 */
public final class HolderRankingMyRewardBinding implements ViewBinding {
    /**
     * bind casts the inflated root to FrameLayout, so the layout's root element must be a
     * FrameLayout or a subclass. card is a separate CardView found beneath it.
     */
    public final FrameLayout root;
    public final CardView card;
    public final ImageView ivCover;
    public final TextView tvTitle;
    public final TextView tvDesc;
    public final TextView tvReward;

    private HolderRankingMyRewardBinding(FrameLayout root, CardView card, ImageView ivCover, TextView tvTitle, TextView tvDesc, TextView tvReward) {
        this.root = root;
        this.card = card;
        this.ivCover = ivCover;
        this.tvTitle = tvTitle;
        this.tvDesc = tvDesc;
        this.tvReward = tvReward;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so no container layout params are applied and nothing is attached.
     */
    public static HolderRankingMyRewardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root gets parent's layout params without being attached. parent must be non-null when
     * attachToParent is true.
     */
    public static HolderRankingMyRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.holder_ranking_my_reward, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static HolderRankingMyRewardBinding bind(View view) {
        // The lookups run card, ivCover, tvTitle, tvDesc, tvReward. For example, with ivCover and
        // tvReward both absent, the exception names ivCover.
        CardView card = (CardView) find(view, R.id.card);
        ImageView ivCover = (ImageView) find(view, R.id.ivCover);
        TextView tvTitle = (TextView) find(view, R.id.tvTitle);
        TextView tvDesc = (TextView) find(view, R.id.tvDesc);
        TextView tvReward = (TextView) find(view, R.id.tvReward);
        // The root cast happens only after all five lookups succeed.
        return new HolderRankingMyRewardBinding((FrameLayout) view, card, ivCover, tvTitle, tvDesc, tvReward);
    }

    /**
     * Returns a plain View for the caller to cast, and throws naming the id when the view is
     * absent.
     */
    static View find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
