/*
 * Holds typed references to the views of the ac_spz_activity layout, so code reaches each one
 * through a final field instead of searching by id. An instance comes from inflate, which inflates
 * the layout and then calls bind, or from bind on a view that was inflated elsewhere. bind looks
 * up each view by id through find and casts it to its type. For the two included sub-layouts, it
 * passes the found view to that sub-layout's own bind, so their child views are resolved as well.
 * The private constructor sets the fields once, and they are never changed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.evvelio.alibx.StateLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.meldano.putonghua.R;
import com.meldano.putonghua.layer.CusSpzLevelGroup;
import com.meldano.putonghua.layer.DashLineView;

/**
 * Rare-word challenge: score and level, the word with its options and countdown, the streak toast, and the result steps.
 * Layout: ac_spz_activity.
 */
public final class AcSpzActivityBinding implements ViewBinding {
    /**
     * This is the layout's top view. bind casts the view it receives to FrameLayout, so a root of
     * any other type throws ClassCastException.
     */
    public final FrameLayout root;
    public final StateLayout state;
    public final ImageView iconFirst;
    public final ShapeableImageView ivAvatar;
    public final TextView tvSource;
    public final TextView tvStep;
    public final TextView tvTimer;
    public final CusSpzLevelGroup levelGroup;
    public final DashLineView dashLine;
    public final LinearLayout lyTopic;
    public final TextView tvWord;
    public final RecyclerView recyclerView;
    public final CardView cvToast;
    public final TextView tvToast;
    public final ImageView ivToast;
    /**
     * These are child bindings built from the included views. Code reaches their views through one
     * more step, for example header.tvName.
     */
    public final IncludeSpzResultBinding includeResult;
    public final HeaderItemBinding header;

    /**
     * The constructor is private, so every instance comes from bind, and bind has already checked
     * that each view exists.
     */
    private AcSpzActivityBinding(FrameLayout root, StateLayout state, ImageView iconFirst, ShapeableImageView ivAvatar, TextView tvSource, TextView tvStep, TextView tvTimer, CusSpzLevelGroup levelGroup, DashLineView dashLine, LinearLayout lyTopic, TextView tvWord, RecyclerView recyclerView, CardView cvToast, TextView tvToast, ImageView ivToast, IncludeSpzResultBinding includeResult, HeaderItemBinding header) {
        this.root = root;
        this.state = state;
        this.iconFirst = iconFirst;
        this.ivAvatar = ivAvatar;
        this.tvSource = tvSource;
        this.tvStep = tvStep;
        this.tvTimer = tvTimer;
        this.levelGroup = levelGroup;
        this.dashLine = dashLine;
        this.lyTopic = lyTopic;
        this.tvWord = tvWord;
        this.recyclerView = recyclerView;
        this.cvToast = cvToast;
        this.tvToast = tvToast;
        this.ivToast = ivToast;
        this.includeResult = includeResult;
        this.header = header;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Same as inflate(inflater, null, false): the view has no parent for layout params and is not
     * attached.
     */
    public static AcSpzActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AcSpzActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets parent supply the layout params while the
        // view stays detached. Attaching, if asked for, happens on the next line, and it needs a
        // non-null parent.
        View view = inflater.inflate(R.layout.ac_spz_activity, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static AcSpzActivityBinding bind(View view) {
        StateLayout state = (StateLayout) find(view, R.id.state);
        ImageView iconFirst = (ImageView) find(view, R.id.iconFirst);
        ShapeableImageView ivAvatar = (ShapeableImageView) find(view, R.id.ivAvatar);
        TextView tvSource = (TextView) find(view, R.id.tvSource);
        TextView tvStep = (TextView) find(view, R.id.tvStep);
        TextView tvTimer = (TextView) find(view, R.id.tvTimer);
        CusSpzLevelGroup levelGroup = (CusSpzLevelGroup) find(view, R.id.levelGroup);
        DashLineView dashLine = (DashLineView) find(view, R.id.dashLine);
        LinearLayout lyTopic = (LinearLayout) find(view, R.id.lyTopic);
        TextView tvWord = (TextView) find(view, R.id.tvWord);
        RecyclerView recyclerView = (RecyclerView) find(view, R.id.recyclerView);
        CardView cvToast = (CardView) find(view, R.id.cvToast);
        TextView tvToast = (TextView) find(view, R.id.tvToast);
        ImageView ivToast = (ImageView) find(view, R.id.ivToast);
        // An included view is found by its include id and then bound on its own, so the child
        // binding searches only inside that subtree.
        View includeResultView = find(view, R.id.includeResult);
        IncludeSpzResultBinding includeResult = IncludeSpzResultBinding.bind(includeResultView);
        View headerView = find(view, R.id.header);
        HeaderItemBinding header = HeaderItemBinding.bind(headerView);
        // The root is cast only after every child lookup has succeeded, so a missing child is
        // reported before a wrong root type.
        return new AcSpzActivityBinding((FrameLayout) view, state, iconFirst, ivAvatar, tvSource, tvStep, tvTimer, levelGroup, dashLine, lyTopic, tvWord, recyclerView, cvToast, tvToast, ivToast, includeResult, header);
    }

    /**
     * Returns the view with this id from root or its descendants. If there is none, it throws
     * NullPointerException with the id's resource name in the message, so a view missing from the
     * layout fails at bind time rather than on first use.
     */
    static View find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
