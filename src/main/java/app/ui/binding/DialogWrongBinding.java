/*
 * Groups the views of a review dialog: seven action rows, the collect and play icons, the item
 * container, the previous and next areas with their labels, and a VoiceWave. The constructor takes
 * eighteen views and stores them unchanged. It does no lookup and no checking, so the caller must
 * pass views from one inflated layout, in parameter order. getRoot exposes the ConstraintLayout
 * root as a View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meldano.putonghua.widget.VoiceWave;

/**
 * Binding of layout dialog_wrong (the mis-read review dialog DialogWrong2), built by
 * app.detail.DialogViewBinder: the seven action rows, the collect and play icons, the item
 * container, the prev/next arrows with their labels and the volume wave.
 */
public final class DialogWrongBinding implements ViewBinding {

    public final ConstraintLayout root;
    /**
     * The seven action rows all share the LinearLayout type, so passing two of them in swapped
     * order still compiles. Only the argument order ties each field to the right row.
     */
    public final LinearLayout btnCollect;
    public final LinearLayout btnNext;
    public final LinearLayout btnPlay;
    public final LinearLayout btnPrev;
    public final LinearLayout btnRecord;
    public final LinearLayout btnSubmit;
    public final LinearLayout btnTest;
    public final ImageView imgCollect;
    public final ImageView playLarge;
    public final ImageView playSmall;
    /** Holds the character views of the item shown. */
    public final LinearLayout container;
    /**
     * This has the same type as root but is a separate field. Swapping root and content in the
     * constructor call would compile, so argument order matters here too.
     */
    public final ConstraintLayout content;
    public final TextView textNext;
    public final TextView textPrev;
    /**
     * These two are typed only as View, so calling anything beyond the View API on them needs a
     * cast.
     */
    public final View layoutNext;
    public final View layoutPrev;
    public final VoiceWave voiceWave;

    /**
     * No field is checked for null, and every assignment keeps the reference it was passed.
     */
    public DialogWrongBinding(ConstraintLayout root, LinearLayout btnCollect, LinearLayout btnNext,
            LinearLayout btnPlay, LinearLayout btnPrev, LinearLayout btnRecord, LinearLayout btnSubmit,
            LinearLayout btnTest, ImageView imgCollect, ImageView playLarge, ImageView playSmall,
            LinearLayout container, ConstraintLayout content, TextView textNext, TextView textPrev,
            View layoutNext, View layoutPrev, VoiceWave voiceWave) {
        this.root = root;
        this.btnCollect = btnCollect;
        this.btnNext = btnNext;
        this.btnPlay = btnPlay;
        this.btnPrev = btnPrev;
        this.btnRecord = btnRecord;
        this.btnSubmit = btnSubmit;
        this.btnTest = btnTest;
        this.imgCollect = imgCollect;
        this.playLarge = playLarge;
        this.playSmall = playSmall;
        this.container = container;
        this.content = content;
        this.textNext = textNext;
        this.textPrev = textPrev;
        this.layoutNext = layoutNext;
        this.layoutPrev = layoutPrev;
        this.voiceWave = voiceWave;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
