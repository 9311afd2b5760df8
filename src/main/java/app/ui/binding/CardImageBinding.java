package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 内外双卡 + 图片 + 文本 */
public final class CardImageBinding implements ViewBinding {
    /**
     * root and card are both CardView. root is what getRoot() returns, and card is held separately.
     */
    public final CardView root; public final CardView card; public final ImageView image; public final TextView titleText; public final TextView subtitleText; public final TextView detailText;

    /**
     * Three TextView arguments sit in a row, so swapping any two still compiles.
     */
    public CardImageBinding(CardView root, CardView card, ImageView image, TextView titleText, TextView subtitleText, TextView detailText) { this.root = root; this.card = card; this.image = image; this.titleText = titleText; this.subtitleText = subtitleText; this.detailText = detailText; }
    @Override public View getRoot() { return root; }
}
