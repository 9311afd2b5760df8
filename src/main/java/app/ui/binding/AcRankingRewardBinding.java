/*
 * Binds the ranking-reward layout, whose two cards are built from the same set of ids. bind finds
 * the toolbar and state layout, then locates each card container by its own id and passes it to
 * grid, which searches only inside that card and wraps the views in an ImageGridBinding. The page
 * root and the two card bindings go to the private constructor, and getRoot returns the
 * LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.imageview.ShapeableImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.evvelio.alibx.StateLayout;
import com.meldano.putonghua.R;

/**
 * Last week's winners: two reward cards (ImageGridBinding, layout item_reward_card).
 * Layout: ac_ranking_reward.
 */
public final class AcRankingRewardBinding implements ViewBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final StateLayout stateLayout;
    public final ImageGridBinding ly1;
    public final ImageGridBinding ly2;

    private AcRankingRewardBinding(LinearLayout root, Toolbar toolbar, StateLayout stateLayout, ImageGridBinding ly1, ImageGridBinding ly2) {
        this.root = root;
        this.toolbar = toolbar;
        this.stateLayout = stateLayout;
        this.ly1 = ly1;
        this.ly2 = ly2;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static AcRankingRewardBinding inflate(LayoutInflater inflater) {
        // Shorthand for no parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static AcRankingRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root; the optional addView needs a
        // non-null parent.
        View view = inflater.inflate(R.layout.ac_ranking_reward, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static AcRankingRewardBinding bind(View view) {
        Toolbar toolbar = (Toolbar) find(view, R.id.toolbar);
        StateLayout stateLayout = (StateLayout) find(view, R.id.stateLayout);
        // Each card is found first and then searched on its own: both cards must contain every
        // reward id, so a search from the page root would return the same views for the two cards.
        View ly1View = find(view, R.id.ly1);
        ImageGridBinding ly1 = grid(ly1View);
        View ly2View = find(view, R.id.ly2);
        ImageGridBinding ly2 = grid(ly2View);
        return new AcRankingRewardBinding((LinearLayout) view, toolbar, stateLayout, ly1, ly2);
    }

    /**
     * One reward card (layout item_reward_card): icon1 is the background, icon2 the cover, text1 to
     * text3 title, subtitle and reward, image1 to image5 the winners' avatars.
     */
    static ImageGridBinding grid(View card) {
        // The card root must be a ConstraintLayout; the arguments follow the constructor's order,
        // the five avatars first, then background, cover and the three texts.
        return new ImageGridBinding((ConstraintLayout) card,
                (ShapeableImageView) find(card, R.id.rewardAvatar1),
                (ShapeableImageView) find(card, R.id.rewardAvatar2),
                (ShapeableImageView) find(card, R.id.rewardAvatar3),
                (ShapeableImageView) find(card, R.id.rewardAvatar4),
                (ShapeableImageView) find(card, R.id.rewardAvatar5),
                (ImageView) find(card, R.id.rewardBg),
                (ImageView) find(card, R.id.rewardCover),
                (TextView) find(card, R.id.rewardTitle),
                (TextView) find(card, R.id.rewardSubtitle),
                (TextView) find(card, R.id.rewardAwards));
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        // Also used by grid on a card, so a missing view is reported the same way whether it
        // belongs to the page or to a card.
        return v;
    }
}
