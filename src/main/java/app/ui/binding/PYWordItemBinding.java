/*
 * Holds a LinearLayout root, a CardView, a nested PinyinCardBinding, two more LinearLayouts and a
 * PYWord, the same arrangement as the PYWord2 card binding; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.meldano.putonghua.widget.PYWord;

import androidx.viewbinding.ViewBinding;

public final class PYWordItemBinding implements ViewBinding {

    public final LinearLayout root;
    public final CardView card;
    public final PinyinCardBinding pinyinCard;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final PYWord pyWord;

    /**
     * The three LinearLayout arguments map by position to root, firstLayout and secondLayout;
     * nothing is checked for null.
     */
    public PYWordItemBinding(LinearLayout linearLayout, CardView cardView, PinyinCardBinding pinyinCardBinding, LinearLayout linearLayout2, LinearLayout linearLayout3, PYWord pYWord) {
        root = linearLayout;
        card = cardView;
        this.pinyinCard = pinyinCardBinding;
        this.firstLayout = linearLayout2;
        this.secondLayout = linearLayout3;
        this.pyWord = pYWord;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
