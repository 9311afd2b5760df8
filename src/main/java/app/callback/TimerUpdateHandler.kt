package app.callback

import com.meldano.putonghua.main.AcSpzActivity2Result
import com.evvelio.alibx.ITimer

class TimerUpdateHandler(
    private val activity: AcSpzActivity2Result
) : (ITimer) -> Unit {

    override fun invoke(timer: ITimer) {
        val zero = AcSpzActivity2Result.zeroValue
        val countLabel = activity.vb.tvTimer
        // With countdownSeconds 30 and timer.count 12, the label reads 18.
        countLabel.text = (activity.countdownSeconds - timer.count).toString()
        // When the two are equal, timer.cancel() is called, the word is answered with position -1,
        // and an advance is scheduled.
        if (activity.countdownSeconds == timer.count) {
            timer.cancel()
            activity.applyAnswer(-1)
            activity.scheduleAdvance()
        }
    }
}
