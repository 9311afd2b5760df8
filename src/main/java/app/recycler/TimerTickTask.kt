/*
 * On each tick it runs on the Timer's thread and posts a TimerTickRunnable to the timer's handler.
 */
package app.recycler

import com.evvelio.alibx.ITimer
import java.util.TimerTask

class TimerTickTask(
    val timer: ITimer
): TimerTask() {
    override fun run() {
        val handler = timer.handler.value
        handler.post(TimerTickRunnable(timer))
    }
}
