/*
 * Runs on each timer tick and shows the time left until endTime as hours, minutes and seconds on
 * the invite page. When the time left reaches zero or below, it cancels the timer and shows an
 * ended-activity popup. Closing that popup reloads the invite members, and its right button closes
 * the page.
 */
package app.callback

import com.meldano.putonghua.layer.PopComm
import com.evvelio.alibx.ITimer

class CountdownTickListener(
    val endTime: Long,
    val holder: InviteVipResultListener<*>
) : Function1<ITimer, Unit> {

    override fun invoke(timer: ITimer) {
        // The tick count is subtracted from endTime, so a difference of 3725 shows as 01, 02 and
        // 05.
        val diffTime = endTime - timer.count
        with(this.holder.inviteActivity) {
            this.binding.textOne.text = String.format("%02d", diffTime / 3600)
            val min = (diffTime % 3600)
            this.binding.textTwo.text = String.format("%02d", min / 60)
            this.binding.textEight.text = String.format("%02d", min % 60)
            if (diffTime <= 0) {
                PopComm(this, "当前活动已结束, 请重新发起", dismissPopupAction).let { difference ->
                    val invitePopupDismissListener = InvitePopupDismissListener(this@CountdownTickListener)
                    difference.setOnDismissListener(invitePopupDismissListener)
                    val popupConfirmClickListener = PopupConfirmClickListener(difference, this@CountdownTickListener)
                    difference.vb.rightButton.setOnClickListener(popupConfirmClickListener)
                    difference.showPopupWindow()
                    timer.cancel()
                }
            }
        }
    }
}
