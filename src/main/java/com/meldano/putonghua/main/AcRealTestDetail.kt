package com.meldano.putonghua.main

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.meldano.putonghua.adapter.AdapterRealTestDetail
import app.common.ApiResponse
import app.common.RefreshStateAdapter
import app.common.ViewBindingActivity
import lib.app.core.base.setToolbarTitle
import lib.app.core.databinding.AcRealTestDetailBinding
import app.callback.RealTestItemMapper
import app.data.PayResult
import lib.kit.dpToPx
import lib.kit.requestData
import lib.kit.showMessage
import app.recycler.DividerDecoration
import lib.ui.common.EventBus
import lib.ui.common.EventBusLifecycleObserver
import app.recycler.JsonUtils
import lib.ui.common.TagFilter

/**
 * 测评详情页
 */
class AcRealTestDetail : ViewBindingActivity<AcRealTestDetailBinding>() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val adapter by lazy { AdapterRealTestDetail(this) }

    override fun createBinding(inflater: LayoutInflater) = AcRealTestDetailBinding.inflate(inflater)

    fun loadData() {
        requestData(
            "onlineTest.detail",
            keys,
            values,
            { d: ApiResponse ->
                val list = mutableListOf<Any>()
                d.data?.let {
                    val data = it
                    data.optJSONArray("content")?.let { ary ->
                        JsonUtils.mapArray(
                            ary,
                            RealTestItemMapper(list)
                        )
                    }
                }
                adapter.setData(list)
                vb.refresh.x(false)
                vb.state.d()
            }, {
                adapter.setLoading(true)
                vb.refresh.x(false)
                showMessage(it)
                vb.state.e()
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb.apply {
            toolbar.setToolbarTitle("测评结果")

            refresh.setOnRefreshListener {
                loadData()
            }

            adapter.listener = RefreshStateAdapter(refresh)

            recyclerView.layoutManager = LinearLayoutManager(this@AcRealTestDetail)
            recyclerView.adapter = adapter
            val gap = dpToPx(20f)
            recyclerView.addItemDecoration(
                DividerDecoration(0, 0, gap, adapter, null)
            )

            state.c {
                loadData()
            }
            loadData()

            // 刷新支付状态
            val key = PayResult.PaySuc.name
            val observer: (Any?) -> Unit = { loadData() }
            val matched = EventBus.filter(TagFilter(this@AcRealTestDetail, key))
            if (matched.isEmpty()) {
                EventBus.observers[EventBus.ObserverKey(this@AcRealTestDetail, key)] = observer
                lifecycle.a(EventBusLifecycleObserver(this@AcRealTestDetail))
            } else {
                matched.keys.forEach { EventBus.observers[it] = observer }
            }
        }
    }
}
