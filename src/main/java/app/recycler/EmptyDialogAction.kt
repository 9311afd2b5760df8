/*
 * Shared action that takes a DialogIOS and does nothing.
 */
package app.recycler

import com.evvelio.alibx.IDialog.DialogIOS

object EmptyDialogAction : (DialogIOS) -> Unit {
    override fun invoke(dialog: DialogIOS) { }
}
