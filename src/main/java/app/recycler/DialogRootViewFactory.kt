/*
 * Builds a fresh IOSDialogContent on the root layout's context: full width, wrap height, centred,
 * with side margins equal to buttonHeight. Its FrameLayout params assume a FrameLayout parent.
 */
package app.recycler

import android.view.Gravity
import android.widget.FrameLayout
import com.evvelio.alibx.IDialog

class DialogRootViewFactory(
    private val dialogRoot: IDialog.DialogIOS
) : () -> IDialog.DialogIOS.IOSDialogContent {
    override fun invoke() = IDialog.DialogIOS.IOSDialogContent(dialogRoot.rootLayout.context).apply {
        layoutParams = FrameLayout.LayoutParams(-1, -2).apply {
            gravity = Gravity.CENTER
            leftMargin = dialogRoot.buttonHeight
            rightMargin = dialogRoot.buttonHeight
        }
    }
}
