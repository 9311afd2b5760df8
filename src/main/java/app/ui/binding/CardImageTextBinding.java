/*
 * Holds a card showing one image and four text views, all supplied by the caller; the texts are
 * kept in first-to-fourth order exactly as passed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 卡片图标+四行文本 */
public final class CardImageTextBinding implements ViewBinding {
    public final CardView root; public final ImageView image; public final TextView firstText; public final TextView secondText; public final TextView thirdText; public final TextView fourthText;

    /**
     * Each argument is copied into the field at the same position, so swapping two TextView
     * arguments swaps their roles without any compile error.
     */
    public CardImageTextBinding(CardView root, ImageView image, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) { this.root = root; this.image = image; this.firstText = firstText; this.secondText = secondText; this.thirdText = thirdText; this.fourthText = fourthText; }
    @Override public View getRoot() { return root; }
}
