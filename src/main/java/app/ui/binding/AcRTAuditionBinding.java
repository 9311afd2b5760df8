/*
 * Binds the microphone-check layout to typed fields. inflate creates the tree from ac_rt_audition,
 * bind looks up ten child views by id, and the private constructor stores them next to the
 * FrameLayout root. Since the constructor is private, instances come only through inflate or bind,
 * and a missing or wrongly typed view ends bind with an exception instead of leaving a field null.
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
import com.meldano.putonghua.widget.VoiceWave;

/**
 * Microphone check: the text to read, the clock, the wave, next, and the sliding countdown tip.
 * Layout: ac_rt_audition.
 */
public final class AcRTAuditionBinding implements ViewBinding {
    public final FrameLayout root;
    public final Toolbar toolbar;
    public final TextView tvContent;
    public final TextView tvDesc;
    public final TextView tvTime;
    public final TextView tvCounter;
    public final VoiceWave voiceWave;
    public final MaterialButton btnNext;
    public final FrameLayout containerTip;
    public final LinearLayout lyTip;
    public final TextView tvTipTime;

    /**
     * Private, and bind's find throws on a missing view, so every field of a built instance is
     * non-null.
     */
    private AcRTAuditionBinding(FrameLayout root, Toolbar toolbar, TextView tvContent, TextView tvDesc, TextView tvTime, TextView tvCounter, VoiceWave voiceWave, MaterialButton btnNext, FrameLayout containerTip, LinearLayout lyTip, TextView tvTipTime) {
        this.root = root;
        this.toolbar = toolbar;
        this.tvContent = tvContent;
        this.tvDesc = tvDesc;
        this.tvTime = tvTime;
        this.tvCounter = tvCounter;
        this.voiceWave = voiceWave;
        this.btnNext = btnNext;
        this.containerTip = containerTip;
        this.lyTip = lyTip;
        this.tvTipTime = tvTipTime;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static AcRTAuditionBinding inflate(LayoutInflater inflater) {
        // Shorthand for no parent and no attaching; the root is created without a container's
        // layout params.
        return inflate(inflater, null, false);
    }

    public static AcRTAuditionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached so the returned view is the layout root itself; when
        // attachToParent is true the root is added afterwards, and that call throws if parent is
        // null.
        View view = inflater.inflate(R.layout.ac_rt_audition, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static AcRTAuditionBinding bind(View view) {
        // findViewById also checks the view it is called on, so any of these ids may sit on the
        // root or anywhere below it; the first failed lookup or cast ends the bind.
        Toolbar toolbar = (Toolbar) find(view, R.id.toolbar);
        TextView tvContent = (TextView) find(view, R.id.tvContent);
        TextView tvDesc = (TextView) find(view, R.id.tvDesc);
        TextView tvTime = (TextView) find(view, R.id.tvTime);
        TextView tvCounter = (TextView) find(view, R.id.tvCounter);
        VoiceWave voiceWave = (VoiceWave) find(view, R.id.voiceWave);
        MaterialButton btnNext = (MaterialButton) find(view, R.id.btnNext);
        FrameLayout containerTip = (FrameLayout) find(view, R.id.containerTip);
        LinearLayout lyTip = (LinearLayout) find(view, R.id.lyTip);
        TextView tvTipTime = (TextView) find(view, R.id.tvTipTime);
        // The root cast needs the top element of ac_rt_audition to be a FrameLayout; any other
        // root type throws ClassCastException here.
        return new AcRTAuditionBinding((FrameLayout) view, toolbar, tvContent, tvDesc, tvTime, tvCounter, voiceWave, btnNext, containerTip, lyTip, tvTipTime);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // The id is turned into its resource name so the exception names the missing view.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
