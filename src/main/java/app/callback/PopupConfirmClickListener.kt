/*
 * Handles the ended popup's right button by dismissing the popup first and then finishing the
 * invite activity.
 */
package app.callback

import android.view.View
import com.meldano.putonghua.layer.PopComm

class PopupConfirmClickListener(
    private val popup: PopComm,
    private val owner: CountdownTickListener
) : View.OnClickListener {

    override fun onClick(v: View) {
        this.popup.dismiss()
        this.owner.holder.inviteActivity.finish()
    }
}
