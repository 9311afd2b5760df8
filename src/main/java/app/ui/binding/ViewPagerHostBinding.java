package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds a LinearLayout root to a TabLayout, a Toolbar and a ViewPager2.
 */
public final class ViewPagerHostBinding implements ViewBinding {
    public final LinearLayout root;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final ViewPager2 viewPager;

    public ViewPagerHostBinding(LinearLayout root, TabLayout tabLayout, Toolbar toolbar,
            ViewPager2 viewPager) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    /**
     * Returns the LinearLayout root.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
