/*
 * Hosts the account screen: a toolbar titled "我的" above a container holding one AccountFragment.
 * createBinding builds the view binding by hand. onCreate adds the fragment only on a fresh start.
 */
package com.meldano.putonghua.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.luck.picture.lib.R;

import app.common.AppUtils2;
import app.common.ViewBindingActivity;
import app.ui.binding.ToolbarHostBinding;
import app.find.AccountFragment;

public class AcySelf extends ViewBindingActivity<ToolbarHostBinding> {
    @Override
    public ToolbarHostBinding createBinding(LayoutInflater inflater) {
        // The id variable tracks which view is being looked up, so the exception names the first
        // required view that is absent. The root view must be a LinearLayout or the cast fails.
        View view = inflater.inflate(com.meldano.putonghua.R.layout.activity_self, null, false);
        int id = com.meldano.putonghua.R.id.fragment_container;
        FragmentContainerView fragmentContainer = view.findViewById(com.meldano.putonghua.R.id.fragment_container);
        if (fragmentContainer != null) {
            // R here is the imported library R class, so the toolbar id comes from that library's
            // resources. The layout and the container use the app's own R.
            id = R.id.toolbar;
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            if (toolbar != null) {
                return new ToolbarHostBinding((LinearLayout) view, fragmentContainer, toolbar);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.setToolbarTitle(binding.toolbar, "我的");
        // On recreation the fragment manager restores the fragment it already holds. Adding
        // another one here would stack a second AccountFragment in the container.
        if (savedInstanceState != null) {
            return;
        }
        AccountFragment fragment = new AccountFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(com.meldano.putonghua.R.id.fragment_container, fragment);
        ft.show(fragment);
        ft.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
