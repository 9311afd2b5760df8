package app.callback

import com.meldano.putonghua.main.AcSpzActivity2Result
import com.evvelio.alibx.ITimer
import app.ui.binding.LevelDetailBinding

class TimerUpdateHandler(
    private val activity: AcSpzActivity2Result
) : (ITimer) -> Unit {

    override fun invoke(p1: ITimer) {
        val zero = AcSpzActivity2Result.zeroValue
        val countLabel = (activity.vb as LevelDetailBinding).tvTimer
        // With countdownSeconds 30 and p1.d 12, the label reads 18.
        countLabel.text = (activity.countdownSeconds - p1.d).toString()
        // When the two are equal, p1.c() is called, the word is answered with position -1, and an
        // advance is scheduled.
        if (activity.countdownSeconds == p1.d) {
            p1.c()
            AcSpzActivity2Result.applyAnswer(
                activity,
                -1
            )
            AcSpzActivity2Result.scheduleAdvance(activity)
        }
    }
}
