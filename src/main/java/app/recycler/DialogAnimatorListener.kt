/*
 * Animator listener built with a dialog; its start, repeat, cancel and end callbacks all have
 * empty bodies.
 */
package app.recycler

import android.animation.Animator
import com.evvelio.alibx.IDialog

class DialogAnimatorListener(private val dialog: IDialog.AbsDialog<*>) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) { }
    override fun onAnimationRepeat(animator: Animator) { }
    override fun onAnimationCancel(animator: Animator) { }
    override fun onAnimationEnd(animator: Animator) { }
}
