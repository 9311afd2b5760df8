package app.ad.popup

import razerdp.basepopup.BasePopupWindow

class PopupDismissListener(private val owner: AdActionHandler<*>) : BasePopupWindow.d() {
    /**
     * Every dismissal of the popup is passed to the owner's onClosed.
     */
    override fun onDismiss() {
        owner.onClosed()
    }
}
