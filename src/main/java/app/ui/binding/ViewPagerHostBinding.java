/*
 * Inflates view_pager_host and exposes its TabLayout, Toolbar and ViewPager2 under a LinearLayout
 * root. inflate checks every required ID before building the binding and throws a
 * NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

import com.meldano.putonghua.R;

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

    @Override
    public View getRoot() {
        return root;
    }

    /** Inflates view_pager_host (AcyTestGuide's page); attaches it only when attachToParent is set. */
    public static ViewPagerHostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the layout's LinearLayout as the returned view; parent
        // must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.view_pager_host, parent, false);
        if (attachToParent) parent.addView(view);
        // The array order fixes which ID is reported; with both toolbar and view_pager missing,
        // the message names toolbar.
        int[] ids = {R.id.tab_layout, R.id.toolbar, R.id.view_pager};
        for (int id : ids) {
            if (view.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // Each ID is looked up again here, and the generic findViewById takes each argument's type
        // from the constructor parameter.
        return new ViewPagerHostBinding((LinearLayout) view, view.findViewById(R.id.tab_layout), view.findViewById(R.id.toolbar),
                view.findViewById(R.id.view_pager));
    }
}
