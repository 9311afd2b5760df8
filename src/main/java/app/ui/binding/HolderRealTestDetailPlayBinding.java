/*
 * Gives direct references to a caption TextView and an AudioProgressBar inside a LinearLayout row,
 * so callers skip repeated lookups. Calls run from inflate to bind to find: the one-argument
 * inflate forwards with no parent, the three-argument one inflates and may attach, and bind
 * resolves each child before the private constructor stores it in a final field.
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
 * Result play row: a caption over the player of one recording.
 * Layout: holder_real_test_detail_play.
 */
public final class HolderRealTestDetailPlayBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvTitle;
    public final AudioProgressBar audioBar;

    /**
     * Private, so instances come only from bind, which has already checked that both child views
     * exist.
     */
    private HolderRealTestDetailPlayBinding(LinearLayout root, TextView tvTitle, AudioProgressBar audioBar) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.audioBar = audioBar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static HolderRealTestDetailPlayBinding inflate(LayoutInflater inflater) {
        // With a null parent, LayoutInflater ignores the layout_* attributes on the root, so the
        // caller must set layout params before adding the view.
        return inflate(inflater, null, false);
    }

    public static HolderRealTestDetailPlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding afterwards keeps the inflated root as the returned view,
        // while a non-null parent still supplies its layout params.
        View view = inflater.inflate(R.layout.holder_real_test_detail_play, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static HolderRealTestDetailPlayBinding bind(View view) {
        TextView tvTitle = (TextView) find(view, R.id.tvTitle);
        AudioProgressBar audioBar = (AudioProgressBar) find(view, R.id.audioBar);
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new HolderRealTestDetailPlayBinding((LinearLayout) view, tvTitle, audioBar);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // getResourceName turns the numeric id into its resource name, so the failure message
        // points at the id that is absent from the layout.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
