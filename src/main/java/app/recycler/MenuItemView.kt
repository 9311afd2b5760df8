/*
 * Supplies a menu item's action view: a square frame with the item's icon centered and a small
 * CircleTextView overlay offset from the center. The frame is built lazily once, so every
 * onCreateActionView call returns the same view.
 */
package app.recycler

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ActionProvider

internal class MenuItemView(
    context: Context?,
    val item: MenuItem
) : ActionProvider(context!!) {

    private val layout by lazy {
        FrameLayout(context!!).apply {
            // The item size is the default action bar height minus 10dp; for example, a 112-pixel
            // height at density 2 gives 112 - 20 = 92 pixels.
            val itemKtsHeight =
                context.resources.getDimensionPixelSize(
                    androidx.appcompat.R.dimen.abc_action_bar_default_height_material
                ) - (10 * context.resources.displayMetrics.density).toInt()
            val overlaySize = (itemKtsHeight / 2)
            val density = context.resources.displayMetrics.density
            // The width is that size, and the height of -1 is MATCH_PARENT.
            layoutParams = ViewGroup.LayoutParams(itemKtsHeight, -1)
            // Resolves the theme's actionBarItemBackground attribute and uses its resource id as
            // the background.
            setBackgroundResource(TypedValue().also {
                this.context.theme.resolveAttribute(
                    android.R.attr.actionBarItemBackground, it, true
                )
            }.resourceId)

            addView(
                AppCompatImageView(context).apply {
                    // The icon box is half the item size and centered; for example, it is 46
                    // pixels for a 92-pixel item.
                    layoutParams = FrameLayout.LayoutParams(overlaySize, overlaySize)
                        .apply {
                            gravity = Gravity.CENTER
                        }
                    scaleType = ImageView.ScaleType.CENTER
                    setImageDrawable(item.icon)
                }
            )

            val textSize = (14 * density).toInt()
            // margin2 shifts the centered overlay right and up by a quarter of the item size, for
            // example 23 pixels for 92.
            val margin2 = itemKtsHeight / 4
            addView(
                CircleTextView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        textSize, textSize
                    ).apply {
                        gravity = Gravity.CENTER
                        leftMargin = margin2
                        bottomMargin = margin2
                    }
                    gravity = Gravity.CENTER
                    setTextColor(Color.WHITE)
                    setTextSize(9f)
                    visibility = View.INVISIBLE
                }
            )
        }
    }

    override fun onCreateActionView(): View {
        return layout
    }
}
