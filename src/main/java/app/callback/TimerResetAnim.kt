/*
 * When the timer expires, slides the toast card back to the activity's toastOffset.
 */
package app.callback

import com.meldano.putonghua.main.AcSpzActivity2Result
import com.evvelio.alibx.ITimer

class TimerResetAnim(val result: AcSpzActivity2Result) : (ITimer) -> Unit {

    override fun invoke(iTimer: ITimer) {
        val view = result.vb.cvToast
        // Cancels any running animation so it cannot compete with the new slide.
        view.animate()?.cancel()
        result.vb.cvToast.animate().translationYBy(0f).translationY(result.toastOffset).start()
    }
}
