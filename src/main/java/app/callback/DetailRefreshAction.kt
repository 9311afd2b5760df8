package app.callback

import com.meldano.putonghua.main.AcySYMDetail
import app.ui.binding.AudioSymBinding

class DetailRefreshAction(
    private val detail: AcySYMDetail,
) : () -> Unit {
    /**
     * Reloads the detail for currentId. binding must be an AudioSymBinding, or the cast throws.
     */
    override fun invoke() {
        val k1 = AcySYMDetail.ZERO
        val detailBinding = detail.binding
        (detailBinding as AudioSymBinding).symDetail.loadDetail(detail.currentId, false, null)
    }

}
