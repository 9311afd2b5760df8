/*
 * Combines a LinearLayout root, a CardView, a nested PinyinCardBinding, two more LinearLayouts and
 * a PYWord2, so callers reach the inner card's views through pinyinCard.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.meldano.putonghua.widget.PYWord2;

import androidx.viewbinding.ViewBinding;

public final class PYWordCardBinding implements ViewBinding {

    public final LinearLayout root;
    public final CardView card;
    public final PinyinCardBinding pinyinCard;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final PYWord2 pyWord;

    /**
     * linearLayout becomes root, while linearLayout2 and linearLayout3 become firstLayout and
     * secondLayout; all three share a type, so call order alone decides this.
     */
    public PYWordCardBinding(LinearLayout linearLayout, CardView cardView, PinyinCardBinding pinyinCardBinding, LinearLayout linearLayout2, LinearLayout linearLayout3, PYWord2 pYWord2) {
        root = linearLayout;
        card = cardView;
        this.pinyinCard = pinyinCardBinding;
        this.firstLayout = linearLayout2;
        this.secondLayout = linearLayout3;
        this.pyWord = pYWord2;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
