package app.callback;

import com.google.android.material.tabs.TabLayout;
import com.meldano.putonghua.main.AcyMain;

/**
 * Only c reacts, passing tab.d to main.showTab. The other two callbacks ignore the event.
 */
public class MainTabListener implements TabLayout.d {

    public final AcyMain main;

    public MainTabListener(AcyMain activity) {
        main = activity;
    }

    @Override
    public void a(TabLayout.g tab) {
        // no-op
    }

    @Override
    public void b(TabLayout.g tab) {
        // no-op
    }

    @Override
    public void c(TabLayout.g tab) {
        main.showTab(tab.d);
    }
}
