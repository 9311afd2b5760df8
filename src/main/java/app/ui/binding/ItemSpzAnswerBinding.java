/*
 * Exposes an answer option: a FrameLayout root holding a MaterialCardView, a title TextView and a
 * tag ImageView. inflate inflates the layout, attaches it only on request and passes it to bind.
 * bind finds the three children and builds the binding, and a missing one throws before the
 * binding exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.meldano.putonghua.R;

/**
 * One answer option: its card, text and right/wrong mark.
 * Layout: item_spz_answer.
 */
public final class ItemSpzAnswerBinding implements ViewBinding {
    public final FrameLayout root;
    public final MaterialCardView cardView;
    public final TextView tvTitle;
    public final ImageView ivTag;

    /**
     * Private; bind is the only caller, and it runs only after all three lookups have succeeded.
     */
    private ItemSpzAnswerBinding(FrameLayout root, MaterialCardView cardView, TextView tvTitle, ImageView ivTag) {
        this.root = root;
        this.cardView = cardView;
        this.tvTitle = tvTitle;
        this.ivTag = ivTag;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ItemSpzAnswerBinding inflate(LayoutInflater inflater) {
        // This overload never attaches, so the caller owns adding the returned root to a parent.
        return inflate(inflater, null, false);
    }

    public static ItemSpzAnswerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if any, gives layout params during inflation; attaching is done on the next
        // line, only when asked.
        View view = inflater.inflate(R.layout.item_spz_answer, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static ItemSpzAnswerBinding bind(View view) {
        // Each child is found from the root and may sit at any depth below it, such as tvTitle
        // inside cardView.
        MaterialCardView cardView = (MaterialCardView) find(view, R.id.cardView);
        TextView tvTitle = (TextView) find(view, R.id.tvTitle);
        ImageView ivTag = (ImageView) find(view, R.id.ivTag);
        // The layout's root must be a FrameLayout, or this cast fails.
        return new ItemSpzAnswerBinding((FrameLayout) view, cardView, tvTitle, ivTag);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // Raised at bind time and naming the id, so a layout missing cardView, tvTitle or ivTag
        // fails at once.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
