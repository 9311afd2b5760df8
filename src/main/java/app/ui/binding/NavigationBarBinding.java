/*
 * Exposes parts of a ConstraintLayout bar: four LinearLayout sections, a title text, a subtitle
 * text and a footer text, all taken from the views the caller passes in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldano.putonghua.widget.NavigationBar;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 导航栏 + 多个容器与文本 */
public final class NavigationBarBinding implements ViewBinding {
    public final ConstraintLayout root; public final LinearLayout first; public final LinearLayout second; public final TextView titleText; public final TextView subtitleText; public final LinearLayout third; public final LinearLayout fourth; public final TextView footerText;

    /**
     * Argument order differs from field order: third comes before spareLayout and fourth, and
     * footerText is the last argument, after the NavigationBar, the ImageView and another
     * TextView.
     */
    public NavigationBarBinding(ConstraintLayout root, LinearLayout first, LinearLayout second, TextView titleText, TextView subtitleText, LinearLayout third, LinearLayout spareLayout, LinearLayout fourth, NavigationBar topBg, ImageView banner, TextView shengReg, TextView footerText) { this.root = root; this.first = first; this.second = second; this.titleText = titleText; this.subtitleText = subtitleText; this.third = third; this.fourth = fourth; this.footerText = footerText; }
    @Override public View getRoot() { return root; }
}
