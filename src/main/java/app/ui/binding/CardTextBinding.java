/*
 * Binds a card with title, subtitle and detail texts. It is built either from given views or by
 * inflating the card text layout and finding each child by ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.meldano.putonghua.R;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 卡片文本（view_card_text.xml） */
public final class CardTextBinding implements ViewBinding {
    public final CardView root; public final TextView titleText; public final TextView subtitleText; public final TextView detailText;

    public CardTextBinding(CardView root, TextView titleText, TextView subtitleText, TextView detailText) { this.root = root; this.titleText = titleText; this.subtitleText = subtitleText; this.detailText = detailText; }
    @Override public View getRoot() { return root; }

    public static CardTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated against parent but not attached, so the parent's layout params
        // apply; attachToParent then adds it by hand and needs a non-null parent.
        View v = inflater.inflate(R.layout.view_card_text, parent, false);
        if (attachToParent) parent.addView(v);
        // The three texts are looked up under the IDs left_button, right_button and message_text,
        // in that order, and any lookup that finds nothing throws with that resource's name.
        TextView title = v.findViewById(R.id.left_button);
        if (title == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.left_button));
        TextView subtitle = v.findViewById(R.id.right_button);
        if (subtitle == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.right_button));
        TextView detail = v.findViewById(R.id.message_text);
        if (detail == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.message_text));
        // The root cast expects a CardView at the top of the layout and throws ClassCastException
        // otherwise.
        return new CardTextBinding((CardView) v, title, subtitle, detail);
    }
}
