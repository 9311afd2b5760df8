/*
 * Creates a new horizontal LinearLayout for the given context on each call, with no other
 * settings.
 */
package app.recycler

import android.content.Context
import android.widget.LinearLayout

class HorizontalLayoutFactory(private val context: Context) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
    }
}
