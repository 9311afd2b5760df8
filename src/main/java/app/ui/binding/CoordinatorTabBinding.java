/*
 * Wraps a CoordinatorLayout screen that holds a divider view, a TabLayout and a ViewPager2, all
 * passed in by the caller.
 */
package app.ui.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: 协调 + Tab + ViewPager */
public final class CoordinatorTabBinding implements ViewBinding {
    public final CoordinatorLayout root; public final View divider; public final TabLayout tabs; public final ViewPager2 pager;

    /**
     * The toolbarDivider argument is stored under the shorter field name divider.
     */
    public CoordinatorTabBinding(CoordinatorLayout root, View toolbarDivider, TabLayout tabs, ViewPager2 pager) { this.root = root; this.divider = toolbarDivider; this.tabs = tabs; this.pager = pager; }
    @Override public View getRoot() { return root; }
}
