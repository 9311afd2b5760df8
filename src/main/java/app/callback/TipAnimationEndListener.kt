/*
 * When the tip animation on the audition page ends, this clears the page's timer, hides the tip
 * view and plays the start sound. Recording begins only after that sound completes.
 */
package app.callback

import android.animation.Animator
import android.view.View
import app.audiocache.VideoPlayer.CompletionListener
import com.meldano.putonghua.R
import com.meldano.putonghua.main.AcRealTestAudition

class TipAnimationEndListener(
    private val audition: AcRealTestAudition.CountdownTick
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        with(this.audition.host) {
            this.timer = null
            // 隐藏提示View
            this.binding.containerTip.visibility = View.GONE
            soundPlayer.completionListener = object : CompletionListener {
                override fun onComplete() {
                    // The listener removes itself before starting the recorder, so later sounds on
                    // the same player do not start recording again.
                    soundPlayer.completionListener = null
                    recorder.start()
                }
            }
            // 播放提示音
            playSound(R.raw.test_start)
        }
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
