/*
 * Holds a LinearLayout root, a second LinearLayout and two TextViews; getRoot returns root, not
 * secondLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class DualRowBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout secondLayout;
    public final TextView textOne;
    public final TextView textTwo;

    /**
     * Both LinearLayout parameters and both TextView parameters are matched by position only, the
     * first of each going to root and textOne.
     */
    public DualRowBinding(LinearLayout root, LinearLayout secondLayout, TextView textOne, TextView textTwo) {
        this.root = root;
        this.secondLayout = secondLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
