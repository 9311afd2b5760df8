/*
 * Reloads the collection list whenever an ApiResponse arrives; the response content itself is not
 * read.
 */
package app.callback

import app.common.ApiResponse
import app.consumer.ValueCallback2
import app.find.CollectFragment
import com.meldano.putonghua.main.AcCollect

class CollectFirstConsumer(private val activity: AcCollect) :
    ValueCallback2<ApiResponse> {
    /**
     * The activity's first fragment must be a CollectFragment, or the cast throws
     * ClassCastException.
     */
    override fun accept(it: ApiResponse) {
        (activity.fragments.value[0] as CollectFragment).loadData()
    }
}
