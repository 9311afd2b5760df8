/*
 * Handles a site query response: it parses the site list into rows and hands them to the
 * fragment's PagedAdapter. A refresh replaces the rows and an append adds a page. In both cases
 * the server's next_index is stored first, so PageInfo can decide whether more pages exist. It
 * also shows the queried province in contentText and switches the state layout between the empty
 * placeholder and the content.
 */
package app.find

import app.common.ApiResponse
import app.consumer.ValueCallback2
import app.recycler.JsonUtils
import app.ui.binding.RefreshListBinding3
import com.evvelio.alibx.StateLayout

internal class SiteQueryCallback<T>(
    private val adapter: SiteListFragment,
    private val province: String?,
    private val refresh: Boolean
) : ValueCallback2<ApiResponse> {
    override fun accept(t: ApiResponse) {
        // 加载完毕操作
        val result = ArrayList<Any>()
        adapter.binding.contentText.text = province

        // 添加列表项
        var _province: String? = null
        var phone: String? = null
        // The base_icon province and phone are passed to every parsed site; both stay null when
        // base_icon is absent.
        t.data?.optJSONObject("base_icon")?.let { _icon ->
            _province = _icon.optString("province")
            phone = _icon.optString("phone")
        }
        t.data?.optJSONArray("content")?.let {
            JsonUtils.forEachObject(it, SitesParser(result, _province, phone))
        }
        val page = adapter.adapter.pageInfo
        page.nextIndex =
            t.data?.optJSONObject("page")?.optInt("next_index", -1) ?: -1
        if (refresh) {
            adapter.adapter.resetItems(result)
        } else {
            // The row that was last before the append is redrawn, so 10 rows give position 9.
            val pos = adapter.adapter.items.size - 1
            adapter.adapter.appendItems(result)
            adapter.adapter.notifyItemChanged(pos)
        }

        // 增加无数据占位Layout
        val emptyState = adapter.binding.emptyState
        // An empty response shows the placeholder on a refresh, and on an append only if the list
        // is still empty.
        if (result.isEmpty() && (refresh || adapter.adapter.items.isEmpty())) emptyState.showEmpty("暂时没有查询到该省份的测试站点", 2131558464)
        else emptyState.showContent()
    }
}
