/*
 * Binds a card with a message text and left and right buttons. It is built either from views
 * handed to the constructor or through inflate, which loads the card layout and looks up each
 * child by ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.meldano.putonghua.R;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 标题卡片内双按钮（view_card_buttons.xml） */
public final class CardButtonsBinding implements ViewBinding {
    public final CardView root; public final MaterialButton leftButton; public final MaterialButton rightButton; public final TextView messageText;

    public CardButtonsBinding(CardView root, MaterialButton leftButton, MaterialButton rightButton, TextView messageText) { this.root = root; this.leftButton = leftButton; this.rightButton = rightButton; this.messageText = messageText; }
    @Override public View getRoot() { return root; }

    public static CardButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the parent supply the root's layout params;
        // attaching is done by hand on the next line, which needs a non-null parent.
        View v = inflater.inflate(R.layout.view_card_buttons, parent, false);
        if (attachToParent) parent.addView(v);
        MaterialButton left = v.findViewById(R.id.left_button);
        // A missing child throws at once with its resource name, instead of leaving a null field
        // that fails later.
        if (left == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.left_button));
        MaterialButton right = v.findViewById(R.id.right_button);
        if (right == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.right_button));
        TextView msg = v.findViewById(R.id.message_text);
        if (msg == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.message_text));
        // Assumes the layout root is a CardView; any other root type throws ClassCastException
        // here.
        return new CardButtonsBinding((CardView) v, left, right, msg);
    }
}
