/*
 * Builds a fresh bold title TextView per call, like the message factory but sized by
 * titleTextSize, with horizontal padding equal to topPadding on each side.
 */
package app.recycler

import android.content.Context
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import com.evvelio.alibx.IDialog

class DialogTitleViewFactory(
    private val context: Context,
    private val config: IDialog.DialogIOS.IOSDialogContent
) : () -> TextView {
    override fun invoke() = TextView(context).apply {
        layoutParams = LinearLayout.LayoutParams(-2, -2)
        setPadding(config.topPadding, 0, config.topPadding, 0)
        setTextColor(-0x1000000)
        textSize = config.titleTextSize.toFloat()
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }
}
