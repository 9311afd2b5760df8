/*
 * Wraps a LinearLayout row and exposes two TextViews and a MaterialButton as final fields. A row
 * is made either by inflate, which inflates the layout, attaches it only on request and passes it
 * to bind, or by calling bind on a view that is already inflated. bind looks up each child in turn
 * and stops at the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.meldano.putonghua.R;

/**
 * Result top row: what the full report offers and its pay button.
 * Layout: holder_real_test_detail_top.
 */
public final class HolderRealTestDetailTopBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvTitle;
    public final TextView tvContent;
    public final MaterialButton btnPay;

    /**
     * Only bind calls this, after every lookup has succeeded, so none of the fields is ever null.
     */
    private HolderRealTestDetailTopBinding(LinearLayout root, TextView tvTitle, TextView tvContent, MaterialButton btnPay) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.btnPay = btnPay;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static HolderRealTestDetailTopBinding inflate(LayoutInflater inflater) {
        // This overload has no parent to attach to, which is why it always passes false.
        return inflate(inflater, null, false);
    }

    public static HolderRealTestDetailTopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used here only to build layout params; adding the view is left to the next
        // line, so the method always returns the row itself.
        View view = inflater.inflate(R.layout.holder_real_test_detail_top, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    /** Finds every view of the layout under [view]; a missing one throws naming its id. */
    public static HolderRealTestDetailTopBinding bind(View view) {
        TextView tvTitle = (TextView) find(view, R.id.tvTitle);
        TextView tvContent = (TextView) find(view, R.id.tvContent);
        // The cast requires btnPay to be a MaterialButton in the layout; a plain Button there
        // throws ClassCastException.
        MaterialButton btnPay = (MaterialButton) find(view, R.id.btnPay);
        return new HolderRealTestDetailTopBinding((LinearLayout) view, tvTitle, tvContent, btnPay);
    }

    static View find(View root, int id) {
        View v = root.findViewById(id);
        // The exception is raised during binding, so a layout that lacks one of these ids fails at
        // once rather than at first use.
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }
}
