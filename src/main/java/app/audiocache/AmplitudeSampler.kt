/*
 * Samples the recorder's peak amplitude while it is recording and reports it to the listener. It
 * then reposts itself on the recorder's handler every amplitudeInterval.
 */
package app.audiocache

import com.meldano.putonghua.media.MediaRecorderUtil

internal class AmplitudeSampler(
    private val recorder: MediaRecorderUtil
) : Runnable {
    override fun run() {
        if (recorder.state != MediaRecorderUtil.State.recording) return
        val mediaRecorder = recorder.mediaRecorder
        if (mediaRecorder != null) {
            // Dividing by 32768f scales the amplitude to a fraction: 16384 is reported as 0.5.
            recorder.listener.onVolume(mediaRecorder.maxAmplitude / 32768f)
            recorder.handler().postDelayed(
                recorder.amplitudeSampler,
                recorder.amplitudeInterval
            )
        }
    }
}
