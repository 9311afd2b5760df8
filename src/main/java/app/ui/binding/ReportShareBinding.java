/*
 * Builds and holds the views of the report share popup. inflate creates the view tree and passes
 * it to bind, which looks up each required id through find and hands every view to the
 * constructor, which stores them in public final fields for callers to fill and wire up. Most
 * fields come in pairs, a plain name and the same name ending in 2, each found by its own id. A
 * single missing id fails the whole bind with an exception.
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
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.meldano.putonghua.R;

/**
 * Test report certificate: the card shown on screen and its twin (lyImg2) drawn to a picture, with share, save and close.
 * Layout: pop_report_share.
 */
public final class ReportShareBinding implements ViewBinding {
    /**
     * The layout root; bind casts the view it is given to FrameLayout, so binding a tree with any
     * other root type fails with a ClassCastException.
     */
    public final FrameLayout root;
    public final ShapeableImageView avatar;
    public final ShapeableImageView avatar2;
    public final CardView clickArea2;
    public final LinearLayout clickArea1;
    public final LinearLayout lyImg2;
    public final LinearLayout btnSave;
    public final LinearLayout btnClose;
    public final LinearLayout btnShare;
    public final TextView tvChannel;
    public final TextView tvChannel2;
    public final TextView tvJob;
    public final TextView tvJob2;
    public final TextView tvLevel;
    public final TextView tvLevel2;
    public final TextView tvName;
    public final TextView tvName2;
    public final TextView tvScore;
    public final TextView tvScore2;
    public final TextView tvTitle;
    public final TextView tvTitle2;
    public final TextView tvLabelA;
    public final TextView tvLabelA2;
    public final TextView tvLabelB;
    public final TextView tvLabelB2;
    public final TextView tvLabelC;
    public final TextView tvLabelC2;
    public final TextView tvLabelD;
    public final TextView tvLabelD2;
    /**
     * Typed as plain View, so bind stores it without a cast and any view class at that id is
     * accepted.
     */
    public final View vStatusBar;
    public final ImageView ivBackground;
    public final ImageView ivBackground2;

    /**
     * Stores every view as given, without checks. The parameter order is the one bind passes, so
     * adding a view takes a field, a parameter here and a lookup in bind, all in the same
     * position.
     */
    public ReportShareBinding(FrameLayout root, ShapeableImageView avatar, ShapeableImageView avatar2, CardView clickArea2, LinearLayout clickArea1, LinearLayout lyImg2, LinearLayout btnSave, LinearLayout btnClose, LinearLayout btnShare, TextView tvChannel, TextView tvChannel2, TextView tvJob, TextView tvJob2, TextView tvLevel, TextView tvLevel2, TextView tvName, TextView tvName2, TextView tvScore, TextView tvScore2, TextView tvTitle, TextView tvTitle2, TextView tvLabelA, TextView tvLabelA2, TextView tvLabelB, TextView tvLabelB2, TextView tvLabelC, TextView tvLabelC2, TextView tvLabelD, TextView tvLabelD2, View vStatusBar, ImageView ivBackground, ImageView ivBackground2) {
        this.root = root;
        this.avatar = avatar;
        this.avatar2 = avatar2;
        this.clickArea2 = clickArea2;
        this.clickArea1 = clickArea1;
        this.lyImg2 = lyImg2;
        this.btnSave = btnSave;
        this.btnClose = btnClose;
        this.btnShare = btnShare;
        this.tvChannel = tvChannel;
        this.tvChannel2 = tvChannel2;
        this.tvJob = tvJob;
        this.tvJob2 = tvJob2;
        this.tvLevel = tvLevel;
        this.tvLevel2 = tvLevel2;
        this.tvName = tvName;
        this.tvName2 = tvName2;
        this.tvScore = tvScore;
        this.tvScore2 = tvScore2;
        this.tvTitle = tvTitle;
        this.tvTitle2 = tvTitle2;
        this.tvLabelA = tvLabelA;
        this.tvLabelA2 = tvLabelA2;
        this.tvLabelB = tvLabelB;
        this.tvLabelB2 = tvLabelB2;
        this.tvLabelC = tvLabelC;
        this.tvLabelC2 = tvLabelC2;
        this.tvLabelD = tvLabelD;
        this.tvLabelD2 = tvLabelD2;
        this.vStatusBar = vStatusBar;
        this.ivBackground = ivBackground;
        this.ivBackground2 = ivBackground2;
    }

    /**
     * Returns the root stored at construction, which is the same view bind was called with.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root's layout params from the layout file are not applied
     * and nothing is attached.
     */
    public static ReportShareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ReportShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false: with true, LayoutInflater returns the parent
        // instead of the new root, and bind would then search and cast the wrong view.
        View view = inflater.inflate(R.layout.pop_report_share, parent, false);
        // Attaching is done by hand after inflation; attachToParent true needs a non-null parent,
        // since addView is called on it directly.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static ReportShareBinding bind(View view) {
        // Lookups run in field order and the first missing id throws, so later ids are not checked
        // in that call.
        ShapeableImageView avatar = (ShapeableImageView) find(view, R.id.id_avatar);
        ShapeableImageView avatar2 = (ShapeableImageView) find(view, R.id.id_avatar2);
        CardView clickArea2 = (CardView) find(view, R.id.id_card_view);
        LinearLayout clickArea1 = (LinearLayout) find(view, R.id.id_click_area1);
        LinearLayout lyImg2 = (LinearLayout) find(view, R.id.id_ly_img2);
        LinearLayout btnSave = (LinearLayout) find(view, R.id.id_btnSave);
        LinearLayout btnClose = (LinearLayout) find(view, R.id.id_btnClose);
        LinearLayout btnShare = (LinearLayout) find(view, R.id.id_btnShare);
        TextView tvChannel = (TextView) find(view, R.id.id_tv_channel);
        TextView tvChannel2 = (TextView) find(view, R.id.id_tv_channel2);
        TextView tvJob = (TextView) find(view, R.id.id_tv_job);
        TextView tvJob2 = (TextView) find(view, R.id.id_tv_job2);
        TextView tvLevel = (TextView) find(view, R.id.id_tv_level);
        TextView tvLevel2 = (TextView) find(view, R.id.id_tv_level2);
        TextView tvName = (TextView) find(view, R.id.id_tv_name);
        TextView tvName2 = (TextView) find(view, R.id.id_tv_name2);
        TextView tvScore = (TextView) find(view, R.id.id_tv_score);
        TextView tvScore2 = (TextView) find(view, R.id.id_tv_score2);
        TextView tvTitle = (TextView) find(view, R.id.id_tv_title);
        TextView tvTitle2 = (TextView) find(view, R.id.id_tv_title2);
        TextView tvLabelA = (TextView) find(view, R.id.id_tv_label_a);
        TextView tvLabelA2 = (TextView) find(view, R.id.id_tv_label_a2);
        TextView tvLabelB = (TextView) find(view, R.id.id_tv_label_b);
        TextView tvLabelB2 = (TextView) find(view, R.id.id_tv_label_b2);
        TextView tvLabelC = (TextView) find(view, R.id.id_tv_label_c);
        TextView tvLabelC2 = (TextView) find(view, R.id.id_tv_label_c2);
        TextView tvLabelD = (TextView) find(view, R.id.tv_title);
        TextView tvLabelD2 = (TextView) find(view, R.id.id_tv_label_d2);
        View vStatusBar = find(view, R.id.id_v_status_bar);
        ImageView ivBackground = (ImageView) find(view, R.id.id_iv_background);
        ImageView ivBackground2 = (ImageView) find(view, R.id.id_iv_background2);
        // The given view itself becomes root, so bind expects the layout's own root view, not a
        // parent that holds it.
        return new ReportShareBinding((FrameLayout) view, avatar, avatar2, clickArea2, clickArea1, lyImg2, btnSave, btnClose, btnShare, tvChannel, tvChannel2, tvJob, tvJob2, tvLevel, tvLevel2, tvName, tvName2, tvScore, tvScore2, tvTitle, tvTitle2, tvLabelA, tvLabelA2, tvLabelB, tvLabelB2, tvLabelC, tvLabelC2, tvLabelD, tvLabelD2, vStatusBar, ivBackground, ivBackground2);
    }

    /**
     * Searches root and its descendants by id and turns a null result into a NullPointerException
     * instead of a null field, so every field of a built binding is non-null.
     */
    static View find(View root, int id) {
        View v = root.findViewById(id);
        // getResourceName gives the full package:id/name form, so the message names exactly which
        // id was missing.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
