package com.meldano.putonghua.main

import android.os.Bundle
import android.view.LayoutInflater
import app.callback.RankingRewardLambda
import app.callback.RewardItem
import app.common.ApiResponse
import app.common.AppUtils2
import app.common.ViewBindingActivity
import app.consumer.ValueCallback2
import app.eval.result.ViewUtils
import app.recycler.JsonUtils
import app.ui.binding.AcRankingRewardBinding
import app.ui.binding.ImageGridBinding
import com.umeng.analytics.MobclickAgent
import com.evvelio.alibx.StateLayout
import e.e.a.b
import org.json.JSONObject

/**
 * 上周获奖名单
 */
class AcRankingReward : ViewBindingActivity<AcRankingRewardBinding>() {

    fun bindReward(vb: ImageGridBinding, item: RewardItem) {
        // 背景
        b.e(vb.ivBg).p(item.background).D(vb.ivBg)
        b.e(vb.ivCover).p(item.cover).D(vb.ivCover)
        vb.tvTitle.text = item.title
        vb.tvSubtitle.text = item.subtitle
        vb.tvReward.text = item.reward

        // 头像圆角
        listOf(vb.ivAvatar1, vb.ivAvatar2, vb.ivAvatar3, vb.ivAvatar4, vb.ivAvatar5).forEach {
            // Applied to all five slots on every bind, whatever the number of avatars.
            it.shapeAppearanceModel = it.shapeAppearanceModel.toBuilder().setAllCornerSizes(20f).build()
        }

        // 头像，最多五个
        item.avatars?.forEachIndexed { index, url ->
            val avatar = when (index) {
                // Indices above 4 fall to else and are skipped, so only the first five URLs are
                // shown.
                0 -> vb.ivAvatar1
                1 -> vb.ivAvatar2
                2 -> vb.ivAvatar3
                3 -> vb.ivAvatar4
                4 -> vb.ivAvatar5
                else -> return@forEachIndexed
            }
            val request = b.e(avatar).p(url)
            // 默认头像
            request.j(2131558438).f(2131558438)
            request.D(avatar)
        }
    }

    override fun createBinding(inflater: LayoutInflater): AcRankingRewardBinding =
        AcRankingRewardBinding.inflate(inflater)

    fun loadData() {
        ViewUtils.request("rank.prevWeek", JSONObject(), object : ValueCallback2<ApiResponse> {
            override fun onResult(response: ApiResponse) {
                // With no "content" array nothing is bound, yet the loading state is still hidden
                // below.
                response.data?.optJSONArray("content")?.let { array ->
                    JsonUtils.forEachObjectIndexed(array, RankingRewardLambda(this))
                }
                binding.stateLayout.d() // 隐藏加载状态
            }
        }, object : ValueCallback2<String> {
            override fun onResult(msg: String) {
                AppUtils2.toast(msg)
                // Failure only changes the state layout; the retry action set in onCreate calls
                // loadData again.
                StateLayout.e(binding.stateLayout, null, null, 3)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobclickAgent.onEvent(activity, "rank_award")

        binding.stateLayout.c { loadData() }

        val title = intentData().json.optString("title")
        // optString gives an empty string for a missing key, so a missing or blank title falls
        // back to the default.
        val title2 = if (title.isNullOrBlank()) "上周获奖名单" else title
        AppUtils2.setToolbarTitle(binding.toolbar, title2)

        loadData()
    }

}
