/*
 * Holds a LinearLayout screen with a TabLayout, a Toolbar, a title text and a ViewPager2, all
 * passed in by the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: Tab + ViewPager + Toolbar */
public final class TabToolbarBinding implements ViewBinding {
    public final LinearLayout root; public final TabLayout tabs; public final Toolbar toolbar; public final TextView titleText; public final ViewPager2 pager;

    /**
     * The tabs are not linked to the pager pages here; the constructor only stores both.
     */
    public TabToolbarBinding(LinearLayout root, TabLayout tabs, Toolbar toolbar, TextView titleText, ViewPager2 pager) { this.root = root; this.tabs = tabs; this.toolbar = toolbar; this.titleText = titleText; this.pager = pager; }
    @Override public View getRoot() { return root; }
}
