/*
 * Holds a CardView root, an ImageView, a ConstraintLayout and two TextViews; getRoot returns the
 * card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class CardProfileBinding implements ViewBinding {

    public final CardView root;
    public final ImageView imageView;
    public final ConstraintLayout constraintLayout;
    public final TextView textOne;
    public final TextView textTwo;

    /**
     * textView becomes textOne and textView2 becomes textTwo. Both have the same type, so their
     * order in the call is the only thing that tells them apart.
     */
    public CardProfileBinding(CardView cardView, ImageView imageView, ConstraintLayout constraintLayout, TextView textView, TextView textView2) {
        root = cardView;
        this.imageView = imageView;
        this.constraintLayout = constraintLayout;
        textOne = textView;
        textTwo = textView2;
    }

    @Override
    public View getRoot() {
        return root;
    }

}
