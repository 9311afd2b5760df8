/*
 * Shows a two-tab evaluation screen in a ViewPager2 with swiping turned off: a web page
 * (RealTestWebFragment) and a list page (RealTestFragment). initViews sets up the bars, the tabs
 * and the pager, then calls loadData. loadData asks onlineTest.index once and renames the tabs. It
 * may switch to the second tab, keeps the answer in loaded, fills the list page's adapter and
 * calls bindPage for each page. loadPage asks the same endpoint with a page_index, and it only
 * feeds rows to the list page for refresh and load-more.
 */
package com.meldano.putonghua.main

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.common.ApiResponse
import app.common.AppUtils2
import app.common.ViewBindingActivity
import app.ui.binding.TabPagerBinding
import app.callback.ReportPagerAdapter
import app.common.BasePageFragment
import app.eval.result.ViewUtils
import app.eval.result.request
import app.find.ButtonTipAction
import app.find.RealTestFragment
import app.find.RealTestWebFragment
import app.find.RecordClickListener
import app.recycler.JsonUtils
import app.recycler.SystemBarHelper
import app.recycler.ThrottledClickListener
import com.evvelio.alibx.StateLayout
import com.meldano.putonghua.R
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class AcRealTest : ViewBindingActivity<TabPagerBinding>() {
    companion object {
        const val ZERO_INDEX = 0
    }

    /**
     * Built on first access from TabPagesProvider, so loadData, bindPage and loadPage all work on
     * the same two fragment instances.
     */
    val pageList: List<BasePageFragment<*>> by lazy(TabPagesProvider)
    /**
     * Read by position in the TabLayoutMediator callback, so this list must hold at least as many
     * titles as the pager has pages, or the lookup throws IndexOutOfBoundsException.
     */
    private val tabTitles = mutableListOf("真人测评", "我的测评")
    private val pagerAdapter by lazy { ReportPagerAdapter(this, this) }

    override fun createBinding(inflater: LayoutInflater): TabPagerBinding {
        // Inflated without a parent; the root of ac_real_test must be a FrameLayout, or the cast
        // below throws ClassCastException.
        val view = inflater.inflate(R.layout.ac_real_test, null, false)
        return TabPagerBinding(
            view as FrameLayout,
            view.findViewById<StateLayout>(R.id.state),
            view.findViewById<TabLayout>(R.id.tabLayout),
            view.findViewById<Toolbar>(R.id.toolbar),
            view.findViewById<ViewPager2>(R.id.viewPager2)
        )
    }

    override fun initViews() {
        // The Long literal is narrowed with toInt(), so its high alpha byte ends up in the sign
        // bit of the Int color.
        val color = 0xFFF6F7F9.toInt()
        ViewUtils.setStatusBarColor(this, color)
        SystemBarHelper.setStatusBarLightForActivity(this, true)

        vb.apply {
            AppUtils2.setToolbarTitle(toolbar, "真人测评")
            // With two pages, a limit of 2 keeps the page that is not shown alive, so views bound
            // by bindPage are not dropped when the user switches tabs.
            pager.offscreenPageLimit = 2
            // Swiping is off, so the page changes only through tab taps or setCurrentItem.
            pager.isUserInputEnabled = false
            pager.adapter = pagerAdapter
            // The mediator sets tab texts from tabTitles only when tabs are created, which is why
            // loadData later writes the new titles into the existing tabs itself.
            TabLayoutMediator(tabs, pager) { tab, position ->
                tab.text = tabTitles[position]
            }.attach()
            state.setOnRetryListener { loadData() }
            loadData()
        }
    }

    /**
     * JsonUtils fills these fields from the JSON. nextPage is read by hand from page.next_index.
     * When "page" exists but has no next_index, optInt gives 0 and not null.
     */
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
        request(
            "onlineTest.index", keys, values,
            { d: ApiResponse ->
                val res = d.data?.let { JsonUtils.parse(it) { Entity(it) } }
                val tabs = res?.tabs
                // Only an answer with exactly two tabs is taken. Null data, a failed parse or any
                // other tab count shows the error state and keeps the default titles.
                if (res != null && tabs?.size == 2) {
                    tabTitles.clear()
                    res.tabs?.forEach {
                        // A tab whose title is null becomes the text "null", because toString is
                        // called on the nullable String.
                        tabTitles.add(it.title.toString())
                    }
                    // minOf guards against tabCount and the title count differing. For example, 2
                    // tabs and 2 titles update indexes 0 and 1.
                    vb.tabs.apply {
                        (0 until minOf(tabCount, tabTitles.size)).map { i ->
                            getTabAt(i)?.text = tabTitles[i]
                        }
                    }
                    // When the server marks the second tab as selected, the pager jumps there
                    // without animation. Otherwise it stays on the current page.
                    if (res.tabs?.get(1)?.selected == true) {
                        vb.pager.setCurrentItem(1, false)
                    }
                    // Stored before the loop below, because bindPage reads loaded and returns at
                    // once while it is null.
                    loaded = res
                    pageList.forEach { page ->
                        if (page is RealTestFragment) {
                            // 我的测评
                            page.adapter.setData(res.content)
                            // After the rows are in: loadState.page holds the server's next page
                            // index, which load-more asks for.
                            page.adapter.loadState.page = res.nextPage ?: 2
                        }
                        // Called for both pages. A page whose view does not exist yet is skipped
                        // inside bindPage.
                        bindPage(page)
                    }
                    vb.state.showContent()
                } else
                    vb.state.showError()
            }, {
                // A failed request shows the error state, and its retry listener calls loadData
                // again.
                vb.state.showError()
            })
    }

    /** The last answer of onlineTest.index, kept for pages whose views are made after it came. */
    private var loaded: Entity? = null

    /**
     * Shows the loaded page data in [page]'s views: the web page and the start button. A page
     * without its views yet does this from its initView.
     */
    fun bindPage(page: BasePageFragment<*>) {
        // Does nothing until loadData has stored a successful answer.
        val res = loaded ?: return
        // Before onCreateView or after onDestroyView the fragment's binding has no views to set,
        // so the page is skipped.
        if (page.view == null) return
        val btn = res.button
        when (page) {
            is RealTestWebFragment -> {
                // 真人测评
                val url = res.tabs?.getOrNull(0)?.url
                page.binding.apply {
                    // With no first tab or no url, toString on null passes the text "null" to
                    // loadUrl.
                    webView.loadUrl(url.toString())
                    // The button is shown only when the answer has a button object. Otherwise it
                    // is hidden and keeps no new listener.
                    button.visibility = if (btn != null) View.VISIBLE else View.GONE
                    if (btn != null) {
                        button.text = btn.title
                        // Each bind wraps the click in a new ThrottledClickListener with a 500 ms
                        // window and a new Ref.LongRef. Clicks run RecordClickListener with this
                        // page and the button data.
                        button.setOnClickListener(ThrottledClickListener(Ref.LongRef(), 500L, RecordClickListener(page, btn), button))
                    }
                }
            }
            is RealTestFragment -> {
                // 我的测评
                page.binding.button.apply {
                    visibility = if (btn != null) View.VISIBLE else View.GONE
                    if (btn != null) {
                        text = btn.title
                        // Same 500 ms wrapping, but the list page's button runs ButtonTipAction
                        // with the button data.
                        setOnClickListener(ThrottledClickListener(Ref.LongRef(), 500L, ButtonTipAction(btn), this))
                    }
                }
            }
        }
    }

    /**
     * Copies the activity's keys and values and adds page_index at the end of both, so each key
     * stays paired with the value at the same position.
     */
    fun loadPage(refresh: Boolean, pageIndex: Int) {
        val keys = mutableListOf<String>().apply {
            addAll(this@AcRealTest.keys)
            add("page_index")
        }
        val values = mutableListOf<Any>().apply {
            addAll(this@AcRealTest.values)
            add(pageIndex)
        }
        request(
            "onlineTest.index", keys, values,
            { resp: ApiResponse ->
                val entity = resp.data?.let {
                    JsonUtils.parse(it, ::Entity)
                }
                // Only the list page takes the rows. This handler neither renames tabs nor calls
                // bindPage.
                pageList.forEach { frag ->
                    when (frag) {
                        is RealTestFragment -> {
                            // Next page example: a request for pageIndex 3 whose answer has no
                            // "page" object sets loadState.page to 4.
                            frag.adapter.apply {
                                // A refresh (page 1) replaces the rows; a later page is added.
                                if (refresh){
                                    setData(entity?.content)
                                } else {
                                    appendIfNotEmpty(entity?.content)
                                }
                                // After the rows are in, so that neither call overwrites it.
                                loadState.page = entity?.nextPage ?: (pageIndex + 1)
                            }
                        }
                    }
                }
            }, {
                // Network or server failure ends the loading state of the list page's adapter.
                pageList.forEach { frag ->
                    when (frag) {
                        is RealTestFragment -> {
                            // Ends the refresh or the load-more that failed.
                            frag.adapter.finishLoading(refresh)
                        }
                    }
                }
            })
    }
}
