/*
 * Dismisses the dialog it receives, which must be an IDialog.DialogIOS or the cast throws.
 */
package app.find

import com.evvelio.alibx.IDialog

object DismissAction : (Any) -> Unit {
    override fun invoke(dialog: Any) {
        (dialog as IDialog.DialogIOS).dismiss()
    }
}
