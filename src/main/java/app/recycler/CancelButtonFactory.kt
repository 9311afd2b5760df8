/*
 * Builds the cancel button of an iOS-style dialog. It is a bold, centered blue text view that
 * shares the row's width by weight and darkens when pressed.
 */
package app.recycler

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import com.evvelio.alibx.IDialog.DialogIOS.IOSDialogContent

class CancelButtonFactory(private val context: Context, private val dialogStyle: IOSDialogContent) :
    () -> TextView {
    override fun invoke(): TextView {
        return TextView(context).apply {
            // Zero width with weight 1 splits the horizontal row's width among weighted siblings.
            layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT).apply { weight = 1f }
            // Pressed goes first because StateListDrawable uses the first matching entry, and the
            // empty set matches every state.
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
            // Text size follows the dialog style's title size.
            textSize = dialogStyle.titleTextSize.toFloat()
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            gravity = Gravity.CENTER
            text = "取消"
        }
    }
}
