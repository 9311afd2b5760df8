/*
 * Shows one evaluation's result rows in a RecyclerView inside a pull-to-refresh layout. onCreate
 * wires refresh, retry, the layout manager and a 20 dp divider, loads once, and registers an
 * EventBus callback so that a PaySuc payment event reloads the data. loadData asks
 * onlineTest.detail and maps its content array into ItemData through RealTestItemMapper. It
 * replaces every row and turns off load-more, because the detail has a single page.
 */
package com.meldano.putonghua.main

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.meldano.putonghua.adapter.AdapterRealTestDetail
import app.common.ApiResponse
import app.common.AppUtils2
import app.common.RefreshStateAdapter
import app.common.ViewBindingActivity
import app.ui.binding.AcRealTestDetailBinding
import app.callback.RealTestItemMapper
import app.data.AppConfig.PayResult
import app.eval.result.ViewUtils
import app.eval.result.request
import app.recycler.DividerDecoration
import app.recycler.EventBus
import app.recycler.EventBusLifecycleObserver
import app.recycler.ItemData
import app.recycler.JsonUtils
import app.recycler.TagFilter

/**
 * 测评详情页
 */
class AcRealTestDetail : ViewBindingActivity<AcRealTestDetailBinding>() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Created on first use in onCreate, before the listener and the RecyclerView refer to it.
     */
    val adapter by lazy { AdapterRealTestDetail(this) }

    override fun createBinding(inflater: LayoutInflater) = AcRealTestDetailBinding.inflate(inflater)

    fun loadData() {
        request(
            "onlineTest.detail",
            keys,
            values,
            { d: ApiResponse ->
                val list = mutableListOf<ItemData>()
                // When data or its content array is absent, the list stays empty, so the adapter
                // is cleared but the content state is still shown.
                d.data?.let {
                    val data = it
                    data.optJSONArray("content")?.let { ary ->
                        JsonUtils.mapArray(
                            ary,
                            RealTestItemMapper(list)
                        )
                    }
                }
                adapter.setItemsAndNotify(list)
                // One page only: nothing to load after it.
                vb.refresh.setEnableLoadMore(false)
                vb.state.showContent()
            }, {
                // Ends the refresh that failed, through the RefreshStateAdapter set as the
                // adapter's listener.
                adapter.finishLoading(true)
                vb.refresh.setEnableLoadMore(false)
                AppUtils2.showToast(it)
                vb.state.showError()
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb.apply {
            AppUtils2.setToolbarTitle(toolbar, "测评结果")

            refresh.setOnRefreshListener {
                loadData()
            }

            // Set before the first loadData, so the adapter's loading state already reaches the
            // refresh layout when the first answer arrives.
            adapter.listener = RefreshStateAdapter(refresh)

            recyclerView.layoutManager = LinearLayoutManager(this@AcRealTestDetail)
            recyclerView.adapter = adapter
            val gap = ViewUtils.dpToPx(20f)
            recyclerView.addItemDecoration(
                DividerDecoration(0, 0, gap, adapter, null, 0, null)
            )

            state.setOnRetryListener {
                loadData()
            }
            loadData()

            // 刷新支付状态
            val key = PayResult.PaySuc.name
            val observer: (Any?) -> Unit = { loadData() }
            // When EventBus already holds entries matching this activity and key, their callbacks
            // are replaced by the new one. No second entry and no second lifecycle observer is
            // added.
            val matched = EventBus.filter(TagFilter(this@AcRealTestDetail, key))
            if (matched.isEmpty()) {
                EventBus.observers[EventBus.ObserverKey(this@AcRealTestDetail, key)] = observer
                lifecycle.addObserver(EventBusLifecycleObserver(this@AcRealTestDetail))
            } else {
                matched.keys.forEach { EventBus.observers[it] = observer }
            }
        }
    }
}
