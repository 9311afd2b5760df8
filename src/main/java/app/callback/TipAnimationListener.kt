/*
 * When the tip animation ends, it clears the screen's timer, hides the tip container and plays the
 * chu_bu_jie_duan sound. A one-shot completion listener on recordHelper starts the recorder.
 * Start, cancel and repeat events do nothing.
 */
package app.callback

import android.animation.Animator
import android.view.View
import app.audiocache.VideoPlayer
import com.meldano.putonghua.R
import com.meldano.putonghua.main.AcRealTestStep

class TipAnimationListener(private val holder: AcRealTestStep.TimerTickFunction) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        with(holder.outer) {
            timer = null
            val vb = binding

            vb.containerTip.visibility = View.GONE
            // The listener is set before playSound so that it is in place for that sound. It
            // removes itself when called, so later completions do not start the recorder again.
            recordHelper.completionListener =
                object : VideoPlayer.CompletionListener {
                    override fun onComplete() {
                        holder.outer.apply {
                            recordHelper.completionListener = null
                            recorder.start()
                        }
                    }
                }
            playSound(R.raw.chu_bu_jie_duan)
        }
    }

    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
