/*
 * Wraps a no-argument callback that reloads the detail view for the screen's current id.
 */
package app.callback

import com.meldano.putonghua.main.AcySYMDetail

class DetailRefreshAction(
    private val detail: AcySYMDetail,
) : () -> Unit {
    /**
     * Reloads the detail for currentId.
     */
    override fun invoke() {
        detail.binding.symDetail.loadDetail(detail.currentId, false, null)
    }

}
