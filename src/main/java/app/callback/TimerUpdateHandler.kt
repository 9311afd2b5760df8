package app.callback

import com.meldano.putonghua.main.AcSpzActivity2Result
import com.evvelio.alibx.ITimer

class TimerUpdateHandler(
    private val activity: AcSpzActivity2Result
) : (ITimer) -> Unit {

    override fun invoke(p1: ITimer) {
        val zero = AcSpzActivity2Result.zeroValue
        val countLabel = activity.vb.tvTimer
        // With countdownSeconds 30 and p1.count 12, the label reads 18.
        countLabel.text = (activity.countdownSeconds - p1.count).toString()
        // When the two are equal, p1.cancel() is called, the word is answered with position -1,
        // and an advance is scheduled.
        if (activity.countdownSeconds == p1.count) {
            p1.cancel()
            activity.applyAnswer(-1)
            activity.scheduleAdvance()
        }
    }
}
