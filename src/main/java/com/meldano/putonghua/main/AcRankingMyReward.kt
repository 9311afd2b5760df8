/*
 * Shows the user's own reward records as a paged list. onCreate wires the state layout's retry,
 * pull-to-refresh and load-more to loadData, then starts with a reset load. loadData sends the
 * page index to "rank.my", turns each object under "content" into an AwardItem, and either
 * replaces or appends the adapter's items. The adapter's loadState supplies the last loaded page
 * for load-more, and its items decide whether the empty view with its start button is shown.
 * MyRewardHolder binds one AwardItem to a card: background color, icon, title, subtitle and
 * awards.
 */
package com.meldano.putonghua.main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.AwardAdapter
import app.callback.AwardItem
import app.callback.HolderFactory
import app.callback.ItemAddLambda
import app.common.ApiResponse
import app.common.AppUtils2
import app.common.RefreshStateAdapter
import app.common.Router
import app.common.ViewBindingActivity
import app.consumer.ValueCallback2
import app.eval.result.ViewUtils
import app.recycler.BaseViewHolderAdapter
import app.recycler.JsonUtils
import app.ui.binding.AcRankingMyRewardBinding
import app.ui.binding.HolderRankingMyRewardBinding
import com.bumptech.glide.Glide
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

/**
 * 我的奖励
 */
class AcRankingMyReward : ViewBindingActivity<AcRankingMyRewardBinding>() {

    val adapter: AwardAdapter by lazy { AwardAdapter(this, HolderFactory(this)) }

    override fun createBinding(inflater: LayoutInflater): AcRankingMyRewardBinding =
        AcRankingMyRewardBinding.inflate(inflater)

    fun loadData(isReset: Boolean) {
        // A reset asks for page 1, load-more for the page after the last one loaded, so no page
        // comes twice.
        val params = JSONObject().put("page_index", if (isReset) 1 else adapter.loadState.page + 1)
        ViewUtils.request("rank.my", params, object : ValueCallback2<ApiResponse> {
            override fun accept(response: ApiResponse) {
                val list = ArrayList<AwardItem>()
                // Missing data or a missing "content" array leaves the list empty; on a reset this
                // still clears the adapter and shows the empty view.
                response.data?.optJSONArray("content")?.let { array ->
                    JsonUtils.forEachObject(array, ItemAddLambda(list))
                }
                // A reset replaces every item, while load-more appends the new page after the ones
                // already shown.
                if (isReset) adapter.setData(list)
                else adapter.addData(list, false)
                // Judged on all items after the merge: a reset that returns nothing shows the
                // empty view, while a load-more that returns nothing keeps it hidden because
                // earlier pages remain.
                binding.lyEmpty.visibility = if (adapter.items.isNotEmpty()) View.GONE else View.VISIBLE
                binding.stateLayout.showContent() // 隐藏加载状态
            }
        }, object : ValueCallback2<String> {
            override fun accept(msg: String) {
                AppUtils2.showToast(msg)
                adapter.onLoadFailed(isReset)
                // Only a failed reset swaps the list for the error state; a failed load-more
                // leaves the loaded items on screen.
                if (isReset) binding.stateLayout.showError()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        MobclickAgent.onEvent(activity, "rank_myaward")
        AppUtils2.setToolbarTitle(binding.toolbar, "我的奖励")

        // recyclerView
        binding.stateLayout.setOnRetryListener { loadData(true) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.apply {
            setOnRefreshListener { loadData(true) }
            setOnLoadMoreListener { loadData(false) }
            // Inside apply, this is the refresh layout, not the activity, so the adapter's
            // listener is built on the refresh layout.
            adapter.listener = RefreshStateAdapter(this)
        }

        // Kept hidden until the first response decides whether any items exist, so it does not
        // flash before data arrives.
        binding.lyEmpty.visibility = View.GONE
        binding.btnStart.setOnClickListener {
            Router.openScheme(activity, "putonghua://test/start")
        }

        // The first load takes the same reset path as pull-to-refresh and retry.
        loadData(true)
    }

    /**
     * 自定义holder，特殊化holder和数据模型这里指定类型
     * VH: ViewBinding
     */
    inner class MyRewardHolder(vp: ViewGroup) :
        BaseViewHolderAdapter<AwardItem, HolderRankingMyRewardBinding>(
            HolderRankingMyRewardBinding.inflate(ViewUtils.getLayoutInflater(vp), vp, false),
            { vb, entity ->
                // 背景
                var color = 0xFFFFF9E2.toInt()
                /**
                 * If Color.parseColor rejects the entity's background, the exception is swallowed
                 * and the default color set above is kept.
                 */
                try {
                    color = Color.parseColor(entity.background)
                } catch (e: Exception) {
                }
                vb.card.setCardBackgroundColor(color)
                // icon
                Glide.with(vb.ivCover).load(entity.icon).into(vb.ivCover)
                vb.tvTitle.text = entity.title
                vb.tvDesc.text = entity.subtitle
                vb.tvReward.text = entity.awards
            })

}
