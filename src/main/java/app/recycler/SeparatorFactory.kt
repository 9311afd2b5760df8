/*
 * Builds the gray line placed between dialog buttons.
 */
package app.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import com.evvelio.alibx.IDialog.DialogIOS.IOSDialogContent

class SeparatorFactory(private val context: Context, private val dialogStyle: IOSDialogContent) : () -> View {
    override fun invoke(): View {
        return View(context).apply {
            this.setBackgroundColor(0xFFB3B3B3.toInt())
            // The width is the style's dividerHeight and the height fills the row, giving a
            // vertical line in a horizontal layout.
            layoutParams = LinearLayout.LayoutParams(dialogStyle.dividerHeight, MATCH_PARENT)
        }
    }
}
