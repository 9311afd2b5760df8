/*
 * Holds a LinearLayout root, an inner LinearLayout, three TextViews and a divider View; getRoot
 * returns the outer root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SectionBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout firstLayout;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final View divider;

    /**
     * Everything is stored as given, by position, with no null check; divider is a plain View, so
     * any view may fill it.
     */
    public SectionBinding(LinearLayout root, LinearLayout firstLayout, TextView textOne,
            TextView textTwo, TextView textThree, View divider) {
        this.root = root;
        this.firstLayout = firstLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
