/*
 * Wraps an already-built view tree whose root is a LinearLayout, pulling out a CardView, an
 * ImageView and two TextViews by ID. The static bind is the checked way in: it searches the given
 * root for each child in turn. It throws a NullPointerException naming the first ID it cannot
 * find. The PYWord bindings hold the result as their pinyinCard field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.meldano.putonghua.R;

import androidx.viewbinding.ViewBinding;

public final class PinyinCardBinding implements ViewBinding {

    public final LinearLayout root;
    public final CardView card;
    public final ImageView imageView;
    public final TextView firstText;
    public final TextView secondText;

    public PinyinCardBinding(LinearLayout linearLayout, CardView cardView, ImageView imageView, TextView textView, TextView textView2) {
        root = linearLayout;
        card = cardView;
        this.imageView = imageView;
        firstText = textView;
        secondText = textView2;
    }

    /**
     * Nothing is inflated or attached, so rootView must already exist. It must also be a
     * LinearLayout, or the cast throws ClassCastException, though only after all four lookups
     * succeed.
     */
    public static PinyinCardBinding bind(View rootView) {
        CardView cardView = rootView.findViewById(R.id.card);
        if (cardView != null) {
            ImageView imageView = rootView.findViewById(R.id.image_view);
            if (imageView != null) {
                // text_view1 fills firstText and text_view fills secondText. The order is card,
                // image_view, text_view1, text_view, so a missing card is reported before anything
                // else.
                TextView textView = rootView.findViewById(R.id.text_view1);
                if (textView != null) {
                    TextView textView2 = rootView.findViewById(R.id.text_view);
                    if (textView2 != null) {
                        return new PinyinCardBinding((LinearLayout) rootView, cardView, imageView, textView, textView2);
                    }
                    String resId = rootView.getResources().getResourceName(R.id.text_view);
                    throw new NullPointerException("Missing required view with ID: ".concat(resId));
                } else {
                    String resId = rootView.getResources().getResourceName(R.id.text_view1);
                    throw new NullPointerException("Missing required view with ID: ".concat(resId));
                }
            } else {
                String resId = rootView.getResources().getResourceName(R.id.image_view);
                throw new NullPointerException("Missing required view with ID: ".concat(resId));
            }
        } else {
            String resId = rootView.getResources().getResourceName(R.id.card);
            throw new NullPointerException("Missing required view with ID: ".concat(resId));
        }
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
