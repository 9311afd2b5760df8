/*
 * Builds the confirm button of an iOS-style dialog. It is a centered blue text view at the title
 * size that darkens when pressed. Unlike the cancel button, it keeps the default typeface.
 */
package app.recycler

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import com.evvelio.alibx.IDialog.DialogIOS.IOSDialogContent

class ConfirmButtonFactory(private val context: Context, private val dialogStyle: IOSDialogContent) : () -> TextView {
    override fun invoke(): TextView {
        return TextView(context).apply {
            // Zero width with weight 1 shares the row's width with the other weighted views.
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT).apply { weight = 1f }
            // The pressed entry precedes the empty set, which matches all states, because the
            // first match wins.
            background = StateListDrawable().apply {
                // state_pressed
                addState(
                    intArrayOf(android.R.attr.state_pressed),
                    ColorDrawable(0x1A000000.toInt())
                )
                // default state
                addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
            }

            setTextColor(0xFF2E7CF7.toInt())
            textSize = dialogStyle.titleTextSize.toFloat()
            gravity = Gravity.CENTER
            text = "确认"
        }
    }
}
