/*
 * Runs the owning AdActionHandler's onClosed callback when the popup window is dismissed.
 */
package app.ad.popup

import razerdp.basepopup.BasePopupWindow

class PopupDismissListener(private val owner: AdActionHandler<*>) : BasePopupWindow.OnDismissListener() {
    override fun onDismiss() {
        owner.onClosed()
    }
}
