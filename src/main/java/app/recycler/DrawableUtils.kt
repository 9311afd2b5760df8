/*
 * Converts dp to pixels using the system density and builds state-list drawables from resource
 * ids.
 */
package app.recycler

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat

object DrawableUtils {

    private val density by lazy { Resources.getSystem().displayMetrics.density }

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        return dpToPxFloat(dp).toInt()
    }

    @JvmStatic
    fun createStateDrawable(
        context: Context?,
        default: Int,
        items: SelectedValueMap<Int>.() -> Unit
    ): StateListDrawable? {
        // A null context returns null without building anything.
        return context?.let {
            StateListDrawable().apply {
                SelectedValueMap<Int>().apply(items).map.forEach { item ->
                    addState(intArrayOf(item.key), ContextCompat.getDrawable(it, item.value))
                }
                // Added last so this match-all default applies only when no earlier state matches.
                addState((intArrayOf()), ContextCompat.getDrawable(it, default))
            }
        }
    }

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float {
        // The 0.5 makes the truncation in dpToPx round: 10dp at density 1.5 gives 15.5, then 15.
        return (dp * density) + 0.5f
    }
}
