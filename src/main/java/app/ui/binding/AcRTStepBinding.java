/*
 * Binds the layout of one recorded-test step to typed fields. inflate creates the tree from
 * ac_rt_step, bind resolves fifteen child views by id, and the private constructor stores them
 * beside the FrameLayout root. The four content holders, two GridWord grids, the essay TextView
 * and the speech LinearLayout, are all looked up together, so the layout must contain every one of
 * them; bind itself does not pick which one is shown and leaves that to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.meldano.putonghua.R;
import com.meldano.putonghua.widget.GridWord;
import com.meldano.putonghua.widget.VoiceWave;

/**
 * One step of the recorded test: the item to read (characters, words, essay or topics), the clock, the wave, next, and the countdown tip.
 * Layout: ac_rt_step.
 */
public final class AcRTStepBinding implements ViewBinding {
    public final FrameLayout root;
    public final Toolbar toolbar;
    public final TextView tvTitle;
    public final TextView tvTip1;
    public final TextView tvTip2;
    /**
     * wordContent and termContent have the same type and differ only by id, so swapping those ids
     * in the layout would swap these fields silently instead of failing a cast.
     */
    public final GridWord wordContent;
    public final GridWord termContent;
    public final TextView essayContent;
    public final LinearLayout speechContent;
    public final TextView tvTime;
    public final TextView tvCounter;
    public final VoiceWave wave;
    public final MaterialButton btnNext;
    public final FrameLayout containerTip;
    public final LinearLayout lyTip;
    public final TextView tvTipTime;

    /**
     * Only bind builds instances, and it passes only views that find returned, so no field of a
     * built step is ever null.
     */
    private AcRTStepBinding(FrameLayout root, Toolbar toolbar, TextView tvTitle, TextView tvTip1, TextView tvTip2, GridWord wordContent, GridWord termContent, TextView essayContent, LinearLayout speechContent, TextView tvTime, TextView tvCounter, VoiceWave wave, MaterialButton btnNext, FrameLayout containerTip, LinearLayout lyTip, TextView tvTipTime) {
        this.root = root;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.tvTip1 = tvTip1;
        this.tvTip2 = tvTip2;
        this.wordContent = wordContent;
        this.termContent = termContent;
        this.essayContent = essayContent;
        this.speechContent = speechContent;
        this.tvTime = tvTime;
        this.tvCounter = tvCounter;
        this.wave = wave;
        this.btnNext = btnNext;
        this.containerTip = containerTip;
        this.lyTip = lyTip;
        this.tvTipTime = tvTipTime;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static AcRTStepBinding inflate(LayoutInflater inflater) {
        // Shorthand for inflating with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    public static AcRTStepBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the layout root, not the parent, reaches bind; the optional
        // addView afterwards needs a non-null parent.
        View view = inflater.inflate(R.layout.ac_rt_step, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static AcRTStepBinding bind(View view) {
        // Lookups run in field order; when several ids are missing, only the first one in this
        // sequence is reported.
        Toolbar toolbar = (Toolbar) find(view, R.id.toolbar);
        TextView tvTitle = (TextView) find(view, R.id.tvTitle);
        TextView tvTip1 = (TextView) find(view, R.id.tvTip1);
        TextView tvTip2 = (TextView) find(view, R.id.tvTip2);
        GridWord wordContent = (GridWord) find(view, R.id.wordContent);
        GridWord termContent = (GridWord) find(view, R.id.termContent);
        TextView essayContent = (TextView) find(view, R.id.essayContent);
        LinearLayout speechContent = (LinearLayout) find(view, R.id.speechContent);
        TextView tvTime = (TextView) find(view, R.id.tvTime);
        TextView tvCounter = (TextView) find(view, R.id.tvCounter);
        // The wave view is found under the id wave and cast to VoiceWave, so a view of any other
        // type under that id throws ClassCastException.
        VoiceWave wave = (VoiceWave) find(view, R.id.wave);
        MaterialButton btnNext = (MaterialButton) find(view, R.id.btnNext);
        FrameLayout containerTip = (FrameLayout) find(view, R.id.containerTip);
        LinearLayout lyTip = (LinearLayout) find(view, R.id.lyTip);
        TextView tvTipTime = (TextView) find(view, R.id.tvTipTime);
        // The root cast needs ac_rt_step's top element to be a FrameLayout.
        return new AcRTStepBinding((FrameLayout) view, toolbar, tvTitle, tvTip1, tvTip2, wordContent, termContent, essayContent, speechContent, tvTime, tvCounter, wave, btnNext, containerTip, lyTip, tvTipTime);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        // getResourceName turns the id number into its name so the error shows which view is
        // absent.
        return v;
    }
}
