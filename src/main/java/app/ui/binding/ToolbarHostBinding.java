/*
 * Pairs a LinearLayout root with a Toolbar; getRoot returns the LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

public final class ToolbarHostBinding implements ViewBinding {

    public final LinearLayout root;
    public final Toolbar toolbar;

    /**
     * References are stored exactly as passed, with no lookup or null check.
     */
    public ToolbarHostBinding(LinearLayout root, FragmentContainerView fragmentContainer, Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
