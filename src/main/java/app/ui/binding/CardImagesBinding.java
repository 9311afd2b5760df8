/*
 * Holds a card with two images and three texts (title, subtitle and detail), built from views the
 * caller has already found; getRoot returns the card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 双图标+三个文本 */
public final class CardImagesBinding implements ViewBinding {
    public final CardView root; public final ImageView firstImage; public final ImageView secondImage; public final TextView titleText; public final TextView subtitleText; public final TextView detailText;

    /**
     * image_first and image_second become firstImage and secondImage, and the three texts keep
     * their argument order.
     */
    public CardImagesBinding(CardView root, ImageView image_first, ImageView image_second, TextView titleText, TextView subtitleText, TextView detailText) { this.root = root; this.firstImage = image_first; this.secondImage = image_second; this.titleText = titleText; this.subtitleText = subtitleText; this.detailText = detailText; }
    @Override public View getRoot() { return root; }
}
