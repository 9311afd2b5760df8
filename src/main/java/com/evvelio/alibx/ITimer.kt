/*
 * Runs an action once or repeatedly after a delay on a java.util.Timer thread, and hands each tick
 * to the main thread. start() cancels any previous run, resets count and can bind to a lifecycle
 * owner so that a chosen event cancels the timer. cancel() discards both the timer and the task.
 * The main-thread post checks the task's identity, so ticks queued before a cancel or restart are
 * dropped.
 */
package com.evvelio.alibx

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ITimer(
    private val action: (ITimer) -> Unit,
    private val delay: Long,
    private val period: Long = 0
): LifecycleEventObserver {

    /**
     * Selects which lifecycle event cancels the timer, as mapped in onStateChanged. Values other
     * than 0 to 3 never cancel.
     */
    var stopEvent = 0

    /**
     * 计数 = 第x次次tick
     */
    var count: Int = 0
        private set

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    fun start(owner: LifecycleOwner?, stopEvent: Int = 0): ITimer {
        this.stopEvent = stopEvent
        owner?.also {
            // Removing before adding keeps the observer registered only once when start is called
            // again with the same owner.
            it.lifecycle.removeObserver(this)
            it.lifecycle.addObserver(this)
        }
        cancel()
        count = 0
        if (null == timer) timer = Timer()
        /**
         * 每个tick会执行一次
         */
        if (null == timerTask) timerTask = object : TimerTask() {
            override fun run() {
                // Incremented on the timer thread before the post, so the first action sees count
                // 1.
                count++
                handler.post { if (timerTask === this) action(this@ITimer) }
            }
        }
        // Negative values clamp to 0, and a period of 0 schedules a single run. For example, delay
        // -5 with period 0 runs once immediately.
        val b = if (delay < 0) 0L else delay
        val c = if (period < 0) 0L else period

        if (c == 0L) timer?.schedule(timerTask, b)
        else timer?.schedule(timerTask, b, c)
        return this
    }

    fun cancel() {
        timer?.cancel()
        timer?.purge()
        timer = null
        timerTask?.cancel()
        timerTask = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // 按生命周期事件序号与 stopEvent 匹配时取消
        when (event.ordinal) {
            2 -> if (3 == stopEvent) cancel()
            3 -> if (2 == stopEvent) cancel()
            4 -> if (1 == stopEvent) cancel()
            5 -> if (stopEvent == 0) cancel()
            else -> {}
        }
    }

}
