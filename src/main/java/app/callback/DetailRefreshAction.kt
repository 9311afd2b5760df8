package app.callback

import com.meldano.putonghua.main.AcySYMDetail
import app.ui.binding.AudioSymBinding

class DetailRefreshAction(
    private val detail: AcySYMDetail,
) : () -> Unit {
    /**
     * Reloads the detail for currentId. vb must be an AudioSymBinding, or the cast throws.
     */
    override fun invoke() {
        val k1 = AcySYMDetail.ZERO
        val detailBinding = detail.vb
        (detailBinding as AudioSymBinding).symDetail.load(detail.currentId, false, null)
    }

}
