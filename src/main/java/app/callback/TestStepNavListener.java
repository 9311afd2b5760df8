/*
 * Keeps the AcyTestStep it was made for and serves as a NavigationBar.Listener for it.
 */
package app.callback;

import com.meldano.putonghua.main.AcyTestStep;
import com.meldano.putonghua.widget.NavigationBar;

public class TestStepNavListener implements NavigationBar.Listener {
    public final AcyTestStep step;

    public TestStepNavListener(AcyTestStep step) {
        this.step = step;
    }
}
