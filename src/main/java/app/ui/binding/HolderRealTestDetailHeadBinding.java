/*
 * Holds the LinearLayout root of holder_real_test_detail_head, three TextViews and an
 * AudioProgressBar of the app's own widget type. inflate builds the layout and hands it to bind,
 * which finds each id, casts it and calls the private constructor. A missing id throws
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.AudioProgressBar;

/**
 * Result head row: title, score, level tag and the player of the whole recording.
 * Layout: holder_real_test_detail_head.
 */
public final class HolderRealTestDetailHeadBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvTitle;
    public final TextView tvScore;
    public final TextView tvTag;
    /**
     * Typed as the app's AudioProgressBar. bind's cast requires the layout to declare that class
     * or a subclass under audioBar, or it throws ClassCastException.
     */
    public final AudioProgressBar audioBar;

    private HolderRealTestDetailHeadBinding(LinearLayout root, TextView tvTitle, TextView tvScore, TextView tvTag, AudioProgressBar audioBar) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.tvScore = tvScore;
        this.tvTag = tvTag;
        this.audioBar = audioBar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no container layout params and is not attached.
     */
    public static HolderRealTestDetailHeadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root gets parent's layout params without being attached. parent must be non-null when
     * attachToParent is true.
     */
    public static HolderRealTestDetailHeadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.holder_real_test_detail_head, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static HolderRealTestDetailHeadBinding bind(View view) {
        // The lookups run tvTitle, tvScore, tvTag, audioBar. The first one absent stops bind, and
        // the rest are not checked.
        TextView tvTitle = (TextView) find(view, R.id.tvTitle);
        TextView tvScore = (TextView) find(view, R.id.tvScore);
        TextView tvTag = (TextView) find(view, R.id.tvTag);
        AudioProgressBar audioBar = (AudioProgressBar) find(view, R.id.audioBar);
        // The root cast runs only after all four lookups succeed.
        return new HolderRealTestDetailHeadBinding((LinearLayout) view, tvTitle, tvScore, tvTag, audioBar);
    }

    /**
     * Returns a plain View and leaves the cast to bind. The message names the id in
     * package:type/entry form.
     */
    static View find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
