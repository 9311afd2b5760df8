/*
 * Creates a view sized to the indicator's dot width and height, with its selected drawable as
 * background.
 */
package app.recycler

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class DividerFactory(private val context: Context, private val divider: PageIndicator) : () -> View {
    override fun invoke(): View {
        return View(context).apply {
            layoutParams = FrameLayout.LayoutParams(divider.dotWidth, divider.dotHeight)
            background = divider.selectedDrawable
        }
    }
}
