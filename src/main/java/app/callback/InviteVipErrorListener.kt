/*
 * Error path for the invite page load: it ends the pull-to-refresh as unsuccessful, switches the
 * state layout to its error view and shows the message as a toast.
 */
package app.callback

import app.ui.binding.PageLayoutBinding
import com.meldano.putonghua.main.AcInviteGetVip
import com.meldano.putonghua.main.App
import app.consumer.ValueCallback2

class InviteVipErrorListener<T>(private val activity: AcInviteGetVip) :
    ValueCallback2<String> {
    override fun accept(message: String) {
        val vb = activity.binding as PageLayoutBinding
        vb.refreshLayout.finishRefresh(false)
        vb.stateLayout.showError()
        App.toastValue(message)
    }
}
