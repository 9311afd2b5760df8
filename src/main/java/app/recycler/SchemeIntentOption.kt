/*
 * Options filled by ActivityLauncher.start's block, which reads only transitionAnim. toString
 * prints its other fields as fixed null.
 */
package app.recycler

import android.content.Context

class SchemeIntentOption(
    val ctx: Context
) {
    /**
     * Null means ActivityLauncher.start applies no transition override.
     */
    var transitionAnim: TransitionAnimation? = null // 转场动画

    override fun toString(): String {
        return "SchemeIntentOption(ctx=$ctx, launcherMode=null, transitionAnim=$transitionAnim, " +
                "transitionAnimEnterResId=null, transitionAnimExitResId=null, extra=null, options=null)"
    }
}
