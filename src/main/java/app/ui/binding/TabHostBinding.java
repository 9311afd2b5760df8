/*
 * Pairs a FrameLayout root with a TabLayout; getRoot returns the FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class TabHostBinding implements ViewBinding {

    public final FrameLayout root;
    public final TabLayout tabLayout;

    /**
     * No lookup or null check runs; each kept reference is stored exactly as passed.
     */
    public TabHostBinding(FrameLayout root, FragmentContainerView fragmentContainer, TabLayout tabLayout) {
        this.root = root;
        this.tabLayout = tabLayout;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
