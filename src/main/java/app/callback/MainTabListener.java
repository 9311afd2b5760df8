package app.callback;

import com.google.android.material.tabs.TabLayout;
import com.meldano.putonghua.main.AcyMain;

/**
 * Only onTabSelected reacts, passing the tab position to main.showTab. The other two callbacks
 * ignore the event.
 */
public class MainTabListener implements TabLayout.OnTabSelectedListener {

    public final AcyMain main;

    public MainTabListener(AcyMain activity) {
        main = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // no-op
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // no-op
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        main.showTab(tab.getPosition());
    }
}
