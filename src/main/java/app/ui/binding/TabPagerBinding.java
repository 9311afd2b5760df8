package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evvelio.alibx.StateLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding: Tab + ViewPager */
public final class TabPagerBinding implements ViewBinding {
    /**
     * Only the FrameLayout root is returned by getRoot(). state, tabs, toolbar and pager are reached
     * through these fields.
     */
    public final FrameLayout root; public final StateLayout state; public final TabLayout tabs; public final Toolbar toolbar; public final ViewPager2 pager;

    /**
     * Assigned straight from the arguments with no null checks.
     */
    public TabPagerBinding(FrameLayout root, StateLayout state, TabLayout tabs, Toolbar toolbar, ViewPager2 pager) { this.root = root; this.state = state; this.tabs = tabs; this.toolbar = toolbar; this.pager = pager; }
    @Override public View getRoot() { return root; }
}
