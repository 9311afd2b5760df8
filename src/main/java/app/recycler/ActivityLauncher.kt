/*
 * Starts an Activity after the caller's block fills a SchemeIntentOption. When the context is an
 * Activity and an animation was set, it maps the TransitionAnimation to an
 * overridePendingTransition pair. The block runs before startActivity, and the override runs right
 * after it, the order overridePendingTransition requires. The Intent carries only the target
 * class; the option affects only the animation.
 */
package app.recycler

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.meldano.putonghua.R

object ActivityLauncher {
    /**
     * 启动 Activity，可指定转场动画
     */
    @JvmStatic
    fun start(
        context: Context?, clazz: Class<out Activity>, option: (SchemeIntentOption.() -> Unit)
    ) {
        // With a null context the option block never runs and nothing starts.
        if (context == null) return

        val spo = SchemeIntentOption(context)
        option(spo)
        // Launches without extras or flags.
        context.startActivity(Intent(context, clazz), null)
        spo.transitionAnim?.apply {
            // Non-Activity contexts cannot override transitions; this returns from start itself.
            if (context !is Activity) return
            when (this) {
                // Passing 0, 0 shows no animation for this start.
                TransitionAnimation.enterSlide -> context.overridePendingTransition(0, 0)
                TransitionAnimation.enterFade -> context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                TransitionAnimation.exitSlide -> context.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right)
                TransitionAnimation.exitFade -> context.overridePendingTransition(R.anim.slide_out_right, android.R.anim.fade_out)
                TransitionAnimation.enterSlideExitSlide -> context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left_full)
                TransitionAnimation.enterSlideExitFade -> context.overridePendingTransition(R.anim.slide_in_bottom, R.anim.fade_out_hold)
                TransitionAnimation.exitSlideEnterFade -> context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                TransitionAnimation.exitFadeEnterSlide -> context.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_left)
                else -> {  }
            }
        }
    }
}
