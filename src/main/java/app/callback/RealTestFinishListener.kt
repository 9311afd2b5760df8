/*
 * Shows the received message as a toast with duration argument 1, then finishes the real-test step
 * screen.
 */
package app.callback

import app.consumer.ValueCallback2
import app.eval.result.ViewUtils
import com.meldano.putonghua.main.AcRealTestStep

class RealTestFinishListener(
    private val step: AcRealTestStep
) :
    ValueCallback2<String> {
    override fun accept(message: String) {
        ViewUtils.showToast(message, 1)
        step.finish()
    }
}
