/*
 * Builds a fresh message TextView per call, sized to its text, with its text size taken from the
 * dialog content's buttonTextSize.
 */
package app.recycler

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.evvelio.alibx.IDialog

class DialogMessageViewFactory(
    private val context: Context,
    private val config: IDialog.DialogIOS.IOSDialogContent
) : () -> TextView {
    override fun invoke() = TextView(context).apply {
        layoutParams = LinearLayout.LayoutParams(-2, -2)
        // Only horizontal padding is set, using topPadding on both sides.
        setPadding(config.topPadding, 0, config.topPadding, 0)
        setTextColor(-0x1000000)
        textSize = config.buttonTextSize.toFloat()
    }
}
