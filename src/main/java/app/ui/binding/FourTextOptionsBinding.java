/*
 * Collects a LinearLayout root with two AppCompatImageViews, two FrameLayouts and four
 * AppCompatTextViews under numbered names; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class FourTextOptionsBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatImageView imageOne;
    public final AppCompatImageView imageTwo;
    public final FrameLayout frameOne;
    public final FrameLayout frameTwo;
    public final AppCompatTextView textOne;
    public final AppCompatTextView textTwo;
    public final AppCompatTextView textThree;
    public final AppCompatTextView textFour;

    /**
     * Nine views are assigned purely by position, and the images, frames and texts each come in
     * runs of one type. Reordering arguments within a run therefore compiles yet swaps the fields;
     * for example, passing the third text first puts it in textOne.
     */
    public FourTextOptionsBinding(LinearLayout root, AppCompatImageView imageOne, AppCompatImageView imageTwo,
                                   FrameLayout frameOne, FrameLayout frameTwo, AppCompatTextView textOne,
                                   AppCompatTextView textTwo, AppCompatTextView textThree, AppCompatTextView textFour) {
        this.root = root;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
