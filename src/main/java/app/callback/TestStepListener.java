/*
 * Keeps the AcyTestStep it was made for and serves as a FinishDialog.FinishListener.
 */
package app.callback;

import com.meldano.putonghua.main.AcyTestStep;

import app.ui.FinishDialog;

public class TestStepListener implements FinishDialog.FinishListener {
    public final AcyTestStep step;

    public TestStepListener(AcyTestStep step) {
        this.step = step;
    }


}
