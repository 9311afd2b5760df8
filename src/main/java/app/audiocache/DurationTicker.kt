/*
 * Adds durationInterval to elapsedMillis on each tick, reports the total, then reposts itself. The
 * loop stops once state leaves recording.
 */
package app.audiocache

import com.meldano.putonghua.media.MediaRecorderUtil

internal class DurationTicker(
    private val recorder: MediaRecorderUtil
) : Runnable {
    override fun run() {
        if (recorder.state != MediaRecorderUtil.State.recording) return
        // Time is summed from ticks, not read from a clock: three 100 ms ticks report 300.
        recorder.elapsedMillis += recorder.durationInterval
        recorder.listener.onProgress(recorder.elapsedMillis)
        recorder.handler().postDelayed(
            recorder.durationTicker,
            recorder.durationInterval
        )
    }
}
