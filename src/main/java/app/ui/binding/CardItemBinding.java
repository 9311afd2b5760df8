/*
 * Inflates item_card and wraps its CardView root with the inner LinearLayout and TextView, failing
 * fast with a NullPointerException that names the first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.meldano.putonghua.R;

import androidx.viewbinding.ViewBinding;

public final class CardItemBinding implements ViewBinding {
    public final CardView root;
    public final LinearLayout layout;
    public final TextView textView;

    public CardItemBinding(CardView root, LinearLayout layout, TextView textView) {
        this.root = root;
        this.layout = layout;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * When attach is true parent must be non-null. Inflation itself never attaches, so the
     * returned view is the CardView root and not parent, which the cast below needs.
     */
    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.item_card, parent, false);
        if (attach) parent.addView(view);
        // layout is checked before text_view, so if both are absent the message names layout. The
        // view is already in parent by this point if attach was set.
        LinearLayout layout = view.findViewById(R.id.layout);
        if (layout != null) {
            TextView textView = view.findViewById(R.id.text_view);
            if (textView != null) {
                return new CardItemBinding((CardView) view, layout, textView);
            }
            String resId = view.getResources().getResourceName(R.id.text_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resId));
        }
        String resId = view.getResources().getResourceName(R.id.layout);
        throw new NullPointerException("Missing required view with ID: ".concat(resId));
    }
}
