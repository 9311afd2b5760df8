/*
 * Keeps a CardView root together with an ImageView, a LinearLayout and a TextView, all passed in
 * directly by the caller; getRoot returns the card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

public final class CardRowBinding implements ViewBinding {
    public final CardView root;
    public final ImageView imageView;
    public final LinearLayout linearLayout;
    public final TextView textView;

    /**
     * No lookup or check happens here; each argument becomes the field of the same role, null
     * included.
     */
    public CardRowBinding(CardView root, ImageView imageView, LinearLayout linearLayout, TextView textView) {
        this.root = root;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
