/*
 * Exposes fourteen views, counting the LinearLayout root: two AppCompatImageViews, a second
 * LinearLayout, two FrameLayouts, seven text views of two kinds and a CircleView. getRoot returns
 * the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.meldano.putonghua.layer.CircleView;

import androidx.viewbinding.ViewBinding;

public final class ProfileBinding implements ViewBinding {

    public final LinearLayout root;
    public final AppCompatImageView imageOne;
    public final AppCompatImageView imageTwo;
    public final LinearLayout secondLayout;
    public final FrameLayout frameOne;
    public final FrameLayout frameTwo;
    public final AppCompatTextView textOne;
    public final AppCompatTextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;
    public final AppCompatTextView textSix;
    public final AppCompatTextView textSeven;
    public final CircleView circleView;

    /**
     * Every argument is assigned by position. The text parameters run AppCompatTextView twice,
     * TextView three times, then AppCompatTextView twice. Because AppCompatTextView extends
     * TextView, an AppCompatTextView passed in a TextView slot compiles and lands in the wrong
     * field; for example, textView6 given third ends up as textThree.
     */
    public ProfileBinding(LinearLayout linearLayout, AppCompatImageView imageView, AppCompatImageView imageView2,
                           LinearLayout linearLayout2,
                           FrameLayout frameLayout, FrameLayout frameLayout2, AppCompatTextView textView,
                           AppCompatTextView textView2, TextView textView3, TextView textView4, TextView textView5, AppCompatTextView textView6, AppCompatTextView textView7, CircleView circleView) {
        root = linearLayout;
        imageOne = imageView;
        imageTwo = imageView2;
        secondLayout = linearLayout2;
        frameOne = frameLayout;
        frameTwo = frameLayout2;
        textOne = textView;
        textTwo = textView2;
        textThree = textView3;
        textFour = textView4;
        textFive = textView5;
        textSix = textView6;
        textSeven = textView7;
        this.circleView = circleView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
