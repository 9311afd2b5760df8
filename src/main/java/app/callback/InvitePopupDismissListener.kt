/*
 * When the ended-activity popup closes, this asks the invite page to request its member list
 * again.
 */
package app.callback

import razerdp.basepopup.BasePopupWindow

class InvitePopupDismissListener(
    private val owner: CountdownTickListener
) : BasePopupWindow.OnDismissListener() {
    override fun onDismiss() {
        this.owner.holder.inviteActivity.requestInviteMembers()
    }
}
