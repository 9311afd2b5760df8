/*
 * Gives typed access to a card holding a button plus a title text and a subtitle text, built from
 * views the caller has already looked up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 标题卡片内按钮+文本区 */
public final class CardButtonTextBinding implements ViewBinding {
    public final CardView root; public final MaterialButton button; public final TextView titleText; public final TextView subtitleText;

    public CardButtonTextBinding(CardView root, MaterialButton button, LinearLayout text_container, TextView titleText, TextView subtitleText) { this.root = root; this.button = button; this.titleText = titleText; this.subtitleText = subtitleText; }
    /**
     * getRoot returns the CardView, so the card itself is what gets added to or removed from a
     * parent.
     */
    @Override public View getRoot() { return root; }
}
