package com.meldano.putonghua.main

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.tabs.TabLayoutMediator
import app.common.ApiResponse
import app.common.ViewBindingActivity
import lib.app.core.base.setToolbarTitle
import app.ui.binding.TabPagerBinding
import app.callback.ReportPagerAdapter
import app.find.ButtonTipAction
import app.find.RealTestFragment
import app.find.RealTestWebFragment
import app.find.RecordClickListener
import lib.kit.applyStatusBarColor
import lib.kit.applyStatusBarStyle
import lib.kit.requestData
import lib.kit.setThrottledClick
import app.recycler.JsonUtils
import org.json.JSONObject

class AcRealTest : ViewBindingActivity<TabPagerBinding>() {
    companion object {
        const val ZERO_INDEX = 0
    }

    private val pageList by lazy(TabPagesProvider)
    private val tabTitles = mutableListOf("真人测评", "我的测评")
    private val pagerAdapter by lazy { ReportPagerAdapter(this, this) }

    override fun createBinding(inflater: LayoutInflater) = TabPagerBinding.inflate(inflater)
    override fun initViews() {
        val color = 0xFFF6F7F9.toInt()
        applyStatusBarColor(this, color)
        applyStatusBarStyle(this, color)

        vb.apply {
            toolbar.setToolbarTitle("真人测评")
            viewPager2.offscreenPageLimit = 2
            viewPager2.isUserInputEnabled = false
            viewPager2.adapter = pagerAdapter
            TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
                tab.b(tabTitles[position])
            }.a()
            state.c { loadData() }
            loadData()
        }
    }

    class Entity(json: JSONObject?) : JsonUtils(json, true) {
        var tabs: List<Tab>? = null // 选项卡
        var button: Button? = null
        var nextPage: Int? = json?.optJSONObject("page")?.optInt("next_index") // 下页页码
        var content: List<Content>? = null

        class Tab(json: JSONObject?) : JsonUtils(json, true) {
            var title: String? = null // 标签名称
            var selected: Boolean? = null // 是否初始选中
            var url: String? = null // 加载的url
        }

        class Button(json: JSONObject?) : JsonUtils(json, true) {
            var title: String? = null // 按钮名称
            var url: String? = null
            var content: String? = null
            var btn1: String? = null
        }

        class Content(json: JSONObject?) : JsonUtils(json, true) {
            var url: String? = null
            var title: String? = null
            var title_color: String? = null
            var style: String? = null
            var score: String? = null
            var score_color: String? = null
            var help: String? = null
            var help_tips: String? = null
            var create_time: String? = null
            var status: String? = null
            var status_color: String? = null
        }
    }


    /**
     * 加载数据
     */
    fun loadData() {
        requestData(
            "onlineTest.index", keys, values,
            { d: ApiResponse ->
                val res = d.data?.let { JsonUtils.parse(it) { Entity(it) } }
                val tabs = res?.tabs
                if (res != null && tabs?.size == 2) {
                    tabTitles.clear()
                    res.tabs?.forEach {
                        tabTitles.add(it.title.toString())
                    }
                    vb.tabLayout.apply {
                        (0 until minOf(tabCount, tabTitles.size)).map { i ->
                            getTabAt(i)?.b(tabTitles[i])
                        }
                    }
                    if (res.tabs?.get(1)?.selected == true) {
                        vb.viewPager2.setCurrentItem(1, false)
                    }
                    pageList.forEach { page ->
                        when (page) {
                            is RealTestWebFragment -> {
                                // 真人测评
                                val url = res.tabs?.getOrNull(0)?.url
                                val btn = res.button
                                page.vb.apply {
                                    webView.loadUrl(url.toString())
                                    btnStart.visibility = if (btn != null) View.VISIBLE else View.GONE
                                    if (btn != null) {
                                        btnStart.text = btn.title
                                        btnStart.setThrottledClick(listener = RecordClickListener(page, btn))
                                    }
                                }
                            }
                            is RealTestFragment -> {
                                // 我的测评
                                page.adapter.loadState.page = res.nextPage ?: 0
                                page.adapter.appendData(res.content)

                                val btn = res.button
                                page.vb.btnStart.apply {
                                    visibility = if (btn != null) View.VISIBLE else View.GONE
                                    if (btn != null) {
                                        text = btn.title
                                        setThrottledClick(
                                            listener = ButtonTipAction(btn)
                                        )
                                    }
                                }
                            }
                        }
                    }
                    vb.state.d()
                } else
                    vb.state.e()
            }, {
                vb.state.e()
            })
    }

    fun loadPage(isAppend: Boolean, pageIndex: Int) {
        val keys = mutableListOf<String>().apply {
            addAll(keys)
            add("page_index")
        }
        val values = mutableListOf<Any>().apply {
            addAll(values)
            add(pageIndex)
        }
        requestData(
            "onlineTest.index", keys, values,
            { resp: ApiResponse ->
                val entity = resp.data?.let {
                    JsonUtils.parse(it, ::Entity)
                }
                pageList.forEach { frag ->
                    when (frag) {
                        is RealTestFragment -> {
                            frag.adapter.apply {
                                loadState.page = entity?.nextPage ?: 0
                                if (isAppend){
                                    appendData(entity?.content)
                                } else {
                                    appendIfNotEmpty(entity?.content)
                                }
                            }
                        }
                    }
                }
            }, {
                pageList.forEach { frag ->
                    when (frag) {
                        is RealTestFragment -> {
                            if (isAppend) frag.adapter.setLoading(isAppend)
                        }
                    }
                }
            })
    }
}
