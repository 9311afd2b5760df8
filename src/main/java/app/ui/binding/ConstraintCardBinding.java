/*
 * Wraps a ConstraintLayout root with an ImageView and three TextViews labelled title, subtitle and
 * detail; getRoot returns the ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ConstraintCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView imageView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;

    /**
     * The three TextView parameters are assigned strictly by position, so a call that swaps them
     * compiles and silently mislabels the fields.
     */
    public ConstraintCardBinding(ConstraintLayout root, ImageView imageView, TextView titleText,
            TextView subtitleText, TextView detailText) {
        this.root = root;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
