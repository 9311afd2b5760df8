/*
 * Shows last week's reward winners as cards. onCreate logs an analytics event, sets the toolbar
 * title from the intent's JSON, and makes one request to "rank.prevWeek". Each object in the
 * returned "content" array is handed, with its index, to a RankingRewardLambda built on this
 * activity. bindReward fills one card with its background, cover, three texts and up to five
 * winner avatars. There is no paging, so a retry repeats the whole request.
 */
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
import com.bumptech.glide.Glide
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

/**
 * 上周获奖名单
 */
class AcRankingReward : ViewBindingActivity<AcRankingRewardBinding>() {

    /**
     * One reward card: icon1 the background, icon2 the cover, text1..text3 title, subtitle and
     * reward, image1..image5 the winners' avatars.
     */
    fun bindReward(vb: ImageGridBinding, item: RewardItem) {
        // 背景
        Glide.with(vb.icon1).load(item.background).into(vb.icon1)
        Glide.with(vb.icon2).load(item.icon).into(vb.icon2)
        vb.text1.text = item.title
        vb.text2.text = item.subtitle
        vb.text3.text = item.awards

        // 头像圆角
        listOf(vb.image1, vb.image2, vb.image3, vb.image4, vb.image5).forEach {
            // Rounding is applied to all five avatar views on every bind, including views that
            // receive no URL.
            it.shapeAppearanceModel = it.shapeAppearanceModel.toBuilder().setAllCornerSizes(20f).build()
        }

        // 头像，最多五个
        item.items?.forEachIndexed { index, url ->
            val avatar = when (index) {
                0 -> vb.image1
                1 -> vb.image2
                2 -> vb.image3
                3 -> vb.image4
                4 -> vb.image5
                else -> return@forEachIndexed
            }
            val request = Glide.with(avatar).load(url)
            // 默认头像
            request.placeholder(2131558438).error(2131558438)
            request.into(avatar)
        }
    }

    override fun createBinding(inflater: LayoutInflater): AcRankingRewardBinding =
        AcRankingRewardBinding.inflate(inflater)

    fun loadData() {
        ViewUtils.request("rank.prevWeek", JSONObject(), object : ValueCallback2<ApiResponse> {
            override fun accept(response: ApiResponse) {
                // Missing data or a missing "content" array binds nothing but still switches to
                // the content state below.
                response.data?.optJSONArray("content")?.let { array ->
                    JsonUtils.forEachObjectIndexed(array, RankingRewardLambda(this@AcRankingReward))
                }
                binding.stateLayout.showContent() // 隐藏加载状态
            }
        }, object : ValueCallback2<String> {
            override fun accept(msg: String) {
                AppUtils2.showToast(msg)
                binding.stateLayout.showError()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobclickAgent.onEvent(activity, "rank_award")

        binding.stateLayout.setOnRetryListener { loadData() }

        val title = intentData().json.optString("title")
        // optString gives an empty string when the key is absent, so a missing or blank title
        // falls back to the default.
        val title2 = if (title.isNullOrBlank()) "上周获奖名单" else title
        AppUtils2.setToolbarTitle(binding.toolbar, title2)

        loadData()
    }

}
