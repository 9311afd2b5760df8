/*
 * When the delay timer fires, moves the bound result screen to step 3.
 */
package app.callback

import com.evvelio.alibx.ITimer

class TimerFinishLambda(private val binder: ReportBinder<*>) :
    (ITimer) -> Unit {

    override fun invoke(iTimer: ITimer) {
        binder.result.setStep(3)
    }
}
