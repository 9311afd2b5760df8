/*
 * Holds typed references to the seventeen views of holder_fm_test_score: a LinearLayout root and
 * sixteen TextViews. Every child is stored as a TextView, including the two named as buttons.
 * inflate builds the layout and hands it to bind, which can also be called on a view inflated
 * elsewhere. bind resolves each id under the root in declaration order and throws on the first one
 * that is absent, so a binding it returns never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.meldano.putonghua.R;

/**
 * Binding of holder_fm_test_score, the index_score row.
 */
public final class HolderFmTestScoreBinding implements ViewBinding {
    /**
     * Also returned by getRoot. bind casts the inflated view to LinearLayout, so the layout's root
     * element must be a LinearLayout or a subclass.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTitle2;

    /**
     * Although named as a button, btnRecord is held as a TextView. The lookup's generic cast
     * accepts a TextView or any subclass declared under btn_record; any other type throws
     * ClassCastException.
     */
    @NonNull
    public final TextView btnRecord;

    @NonNull
    public final TextView btnTest;

    /**
     * tvScore1 and tvScore2 form one pair. The four pairs that follow use One to Four for the pair
     * and 1 or 2 for its member; for example, tvScoreThree2 is the second text of the third pair.
     */
    @NonNull
    public final TextView tvScore1;

    @NonNull
    public final TextView tvScore2;

    @NonNull
    public final TextView tvScoreOne1;

    @NonNull
    public final TextView tvScoreOne2;

    @NonNull
    public final TextView tvScoreTwo1;

    @NonNull
    public final TextView tvScoreTwo2;

    @NonNull
    public final TextView tvScoreThree1;

    @NonNull
    public final TextView tvScoreThree2;

    @NonNull
    public final TextView tvScoreFour1;

    @NonNull
    public final TextView tvScoreFour2;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvSignIn;

    /**
     * Takes the root and then the sixteen TextViews in the same order bind finds them. All sixteen
     * share one type, so swapping two arguments still compiles; keep the argument order in line
     * with the field list.
     */
    public HolderFmTestScoreBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDesc, @NonNull TextView tvTitle2, @NonNull TextView btnRecord, @NonNull TextView btnTest, @NonNull TextView tvScore1, @NonNull TextView tvScore2, @NonNull TextView tvScoreOne1, @NonNull TextView tvScoreOne2, @NonNull TextView tvScoreTwo1, @NonNull TextView tvScoreTwo2, @NonNull TextView tvScoreThree1, @NonNull TextView tvScoreThree2, @NonNull TextView tvScoreFour1, @NonNull TextView tvScoreFour2, @NonNull TextView tvTime, @NonNull TextView tvSignIn) {
        this.rootView = rootView;
        this.tvDesc = tvDesc;
        this.tvTitle2 = tvTitle2;
        this.btnRecord = btnRecord;
        this.btnTest = btnTest;
        this.tvScore1 = tvScore1;
        this.tvScore2 = tvScore2;
        this.tvScoreOne1 = tvScoreOne1;
        this.tvScoreOne2 = tvScoreOne2;
        this.tvScoreTwo1 = tvScoreTwo1;
        this.tvScoreTwo2 = tvScoreTwo2;
        this.tvScoreThree1 = tvScoreThree1;
        this.tvScoreThree2 = tvScoreThree2;
        this.tvScoreFour1 = tvScoreFour1;
        this.tvScoreFour2 = tvScoreFour2;
        this.tvTime = tvTime;
        this.tvSignIn = tvSignIn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates holder_fm_test_score into parent's layout params; attaches it only when attachToParent is set. */
    @NonNull
    public static HolderFmTestScoreBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent but not attached, so the root gets layout params generated from
        // parent. addView then attaches it only on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.holder_fm_test_score, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds an inflated holder_fm_test_score; a missing view throws, naming its id. */
    @NonNull
    public static HolderFmTestScoreBinding bind(@NonNull View rootView) {
        // id always holds the lookup in progress so missing can name it. The first absent id ends
        // bind, and the ids after it are never checked.
        int id;
        id = R.id.tv_desc;
        TextView tvDesc = rootView.findViewById(id);
        if (tvDesc == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_title2;
        TextView tvTitle2 = rootView.findViewById(id);
        if (tvTitle2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_record;
        TextView btnRecord = rootView.findViewById(id);
        if (btnRecord == null) {
            throw missing(rootView, id);
        }
        id = R.id.btn_test;
        TextView btnTest = rootView.findViewById(id);
        if (btnTest == null) {
            throw missing(rootView, id);
        }
        // The score lookups run pair by pair, first member then second, matching the order of the
        // constructor's arguments.
        id = R.id.tv_score1;
        TextView tvScore1 = rootView.findViewById(id);
        if (tvScore1 == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_score2;
        TextView tvScore2 = rootView.findViewById(id);
        if (tvScore2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_score_one1;
        TextView tvScoreOne1 = rootView.findViewById(id);
        if (tvScoreOne1 == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_score_one2;
        TextView tvScoreOne2 = rootView.findViewById(id);
        if (tvScoreOne2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_score_two1;
        TextView tvScoreTwo1 = rootView.findViewById(id);
        if (tvScoreTwo1 == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_score_two2;
        TextView tvScoreTwo2 = rootView.findViewById(id);
        if (tvScoreTwo2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_score_three1;
        TextView tvScoreThree1 = rootView.findViewById(id);
        if (tvScoreThree1 == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_score_three2;
        TextView tvScoreThree2 = rootView.findViewById(id);
        if (tvScoreThree2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_score_four1;
        TextView tvScoreFour1 = rootView.findViewById(id);
        if (tvScoreFour1 == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_score_four2;
        TextView tvScoreFour2 = rootView.findViewById(id);
        if (tvScoreFour2 == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_time;
        TextView tvTime = rootView.findViewById(id);
        if (tvTime == null) {
            throw missing(rootView, id);
        }
        // This is the last lookup. Reaching the return means all sixteen children exist under
        // rootView.
        id = R.id.tv_sign_in;
        TextView tvSignIn = rootView.findViewById(id);
        if (tvSignIn == null) {
            throw missing(rootView, id);
        }
        // The root cast comes after every lookup, so a missing id is reported even if the root is
        // also not a LinearLayout.
        return new HolderFmTestScoreBinding((LinearLayout) rootView, tvDesc, tvTitle2, btnRecord, btnTest, tvScore1, tvScore2, tvScoreOne1, tvScoreOne2, tvScoreTwo1, tvScoreTwo2, tvScoreThree1, tvScoreThree2, tvScoreFour1, tvScoreFour2, tvTime, tvSignIn);
    }

    /**
     * The message is the fixed prefix plus getResourceName's package:type/entry form. For example,
     * it ends in id/tv_sign_in when that view is absent.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
