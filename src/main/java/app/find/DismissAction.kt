package app.find

import com.evvelio.alibx.IDialog

object DismissAction : (Any) -> Unit {
    /**
     * Throws ClassCastException unless the argument is an IDialog.DialogIOS.
     */
    override fun invoke(p1: Any) {
        (p1 as IDialog.DialogIOS).dismiss()
    }
}
