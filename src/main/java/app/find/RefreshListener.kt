/*
 * Reloads the owner fragment's index data each time a pull-to-refresh is triggered.
 */
package app.find

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class RefreshListener(
    private val owner: TestFragment
) : OnRefreshListener {

    override fun onRefresh(layout: RefreshLayout) {
        owner.loadIndexData()
    }
}
