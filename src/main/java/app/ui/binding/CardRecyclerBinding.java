/*
 * Exposes a card that holds a RecyclerView and a title text; the caller passes all three views,
 * and getRoot returns the card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 标题卡片内列表 */
public final class CardRecyclerBinding implements ViewBinding {
    public final CardView root; public final RecyclerView recycler; public final TextView titleText;

    public CardRecyclerBinding(CardView root, RecyclerView recycler, TextView titleText) { this.root = root; this.recycler = recycler; this.titleText = titleText; }
    @Override public View getRoot() { return root; }
}
