/*
 * Holds a LinearLayout block built around a card: a ShapeableImageView avatar, an icon, a badge,
 * three row containers, and a title and subtitle text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 卡片 + 头像 + 图标 + 三行容器 + 两个文本 */
public final class ShapeableCardBinding implements ViewBinding {
    /**
     * avatar is a ShapeableImageView, so shape appearance settings can be applied to it directly.
     */
    public final LinearLayout root; public final CardView card; public final ShapeableImageView avatar; public final ImageView icon; public final ImageView badge; public final LinearLayout rowOne; public final LinearLayout rowTwo; public final LinearLayout rowThree; public final TextView titleText; public final TextView subtitleText;

    /**
     * Of the same-typed arguments, icon, badge and card are the ones stored in fields; row_one to
     * row_three and the two texts follow in order.
     */
    public ShapeableCardBinding(LinearLayout root, CardView card, ShapeableImageView avatar, ImageView icon, ImageView icon2, ImageView badge, ImageView badge2, CardView card2, LinearLayout row_one, LinearLayout row_two, LinearLayout row_three, TextView titleText, TextView subtitleText) { this.root = root; this.card = card; this.avatar = avatar; this.icon = icon; this.badge = badge; this.rowOne = row_one; this.rowTwo = row_two; this.rowThree = row_three; this.titleText = titleText; this.subtitleText = subtitleText; }
    @Override public View getRoot() { return root; }
}
