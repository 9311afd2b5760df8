package app.recycler

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * 启动 Activity，可指定转场动画
 */
fun launchActivity(
    context: Context?, clazz: Class<out Activity>, option: (SchemeIntentOption.() -> Unit)
) {
    // With no context nothing launches, and option never runs.
    if (context == null) return

    val spo = SchemeIntentOption(context)
    // option must run before startActivity so transitionAnim is set by the override below.
    option(spo)
    // overridePendingTransition must follow startActivity directly to affect this launch.
    context.startActivity(Intent(context, clazz), null)
    spo.transitionAnim?.apply {
        // Non-Activity contexts cannot override transitions; this returns from launchActivity
        // itself.
        if (context !is Activity) return
        when (this) {
            // Passing 0, 0 disables both enter and exit animations.
            TransitionAnimation.enterSlide -> context.overridePendingTransition(0, 0)
            TransitionAnimation.enterFade -> context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            TransitionAnimation.exitSlide -> context.overridePendingTransition(android.R.anim.fade_in, 2130772004)
            TransitionAnimation.exitFade -> context.overridePendingTransition(2130772004, android.R.anim.fade_out)
            TransitionAnimation.enterSlideExitSlide -> context.overridePendingTransition(2130772023, 2130772026)
            TransitionAnimation.enterSlideExitFade -> context.overridePendingTransition(2130772025, 2130772024)
            TransitionAnimation.exitSlideEnterFade -> context.overridePendingTransition(2130772021, 2130772004)
            TransitionAnimation.exitFadeEnterSlide -> context.overridePendingTransition(2130772004, 2130772022)
            else -> {  }
        }
    }
}
