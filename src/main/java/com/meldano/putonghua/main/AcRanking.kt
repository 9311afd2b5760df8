/*
 * Shows a ranking screen that requests "rank.index" on every resume and parses the response's
 * "content" array into list items through RankItemParser. It then resets the adapter and moves the
 * state layout to content or error. HeaderBinder fills the top row, and ItemBinder fills each list
 * row with its own horizontal list of users that UserBinder draws. ItemBinder and UserBinder hold
 * the activity, using it for lifecycle-bound timers and for the three text colors. Those color
 * fields are therefore shared state between the screen and its row binders.
 */
package com.meldano.putonghua.main

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import com.bumptech.glide.Glide
import com.umeng.analytics.MobclickAgent
import com.meldano.putonghua.R
import com.meldano.putonghua.plibx.setLinearLayoutManager
import com.evvelio.alibx.ITimer
import app.common.AppUtils2
import app.common.Router
import app.common.ViewBindingActivity
import app.callback.RankTopItem
import app.callback.RankListItem
import app.callback.RankItemParser
import app.callback.RankViewHolderFactory
import app.callback.ResultAdapter
import app.consumer.BindingViewHolder
import app.data.entity.BaseItem
import app.eval.result.ViewUtils
import app.ui.binding.AcRankBinding
import app.ui.binding.HolderRankHeaderBinding
import app.ui.binding.HolderRankItemBinding
import app.ui.binding.ItemRankUserBinding
import app.recycler.JsonUtils
import app.recycler.BaseViewHolderAdapter
import app.recycler.JsonListLoader
import app.recycler.SpannableBuilder
import org.json.JSONObject

class AcRanking : ViewBindingActivity<AcRankBinding>() {
    /**
     * Built lazily on first access, which happens in onCreate when it is attached to the recycler
     * view.
     */
    private val rankAdapter by lazy { ResultAdapter(this) }

    override fun createBinding(inflater: LayoutInflater): AcRankBinding = AcRankBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobclickAgent.onEvent(activity, "rank_index")
        // Retry runs the same request as onResume, so a failed load can be repeated from the error
        // state.
        binding.stateLayout.setOnRetryListener { loadData() }
        // -1 is the ARGB int for opaque white.
        AppUtils2.setToolbarTitle(binding.toolbar, "全真模拟测试").setTextColor(-1)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        binding.recyclerView.setLinearLayoutManager()
        binding.recyclerView.adapter = rankAdapter
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the ranking each time the screen returns
        // to the front, for example after a header button opened another page.
        loadData()
    }

    fun loadData() {
        ArrayList<Any>()
        ArrayList<Any>()
        // A missing data object or "content" array still leads to an empty list and the content
        // state, not the error state; only a failed request shows a toast and the error view.
        ViewUtils.request("rank.index", JSONObject(), {
            val list = ArrayList<BaseItem>()
            it.data?.optJSONArray("content")?.let { array -> JsonUtils.forEachObject(array, RankItemParser(list)) }
            rankAdapter.resetItems(list)
            binding.stateLayout.showContent()
        }, { AppUtils2.showToast(it); binding.stateLayout.showError() })
    }

    /**
     * HeaderBinder is a stateless object, so one instance serves every header holder.
     */
    inner class HeaderHolder(vp: ViewGroup) :
        BindingViewHolder<RankTopItem, HolderRankHeaderBinding>(
            HolderRankHeaderBinding.inflate(ViewUtils.getLayoutInflater(vp), vp, false),
            HeaderBinder
        )

    /**
     * ItemBinder receives the activity so the timer it starts is tied to this screen's lifecycle.
     */
    inner class ItemHolder(vp: ViewGroup) :
        BindingViewHolder<RankListItem, HolderRankItemBinding>(
            HolderRankItemBinding.inflate(ViewUtils.getLayoutInflater(vp), vp, false),
            ItemBinder(this@AcRanking)
        )

    /**
     * UserBinder receives the activity only to read its color fields.
     */
    inner class UserHolder(vp: ViewGroup) :
        BaseViewHolderAdapter<RankListItem.Items, ItemRankUserBinding>(
            ItemRankUserBinding.inflate(ViewUtils.getLayoutInflater(vp), vp, false),
            UserBinder(this@AcRanking)
        )

    /**
     * Marks the current user's row; the header's level text uses the same literal color directly
     * rather than this field.
     */
    val accentColor = Color.parseColor("#0a84ff")
    // Its JVM getter is renamed: Activity already has getTitleColor().
    @get:JvmName("getRankTitleColor")
    val titleColor = Color.parseColor("#222222")
    /**
     * Used only for the source line of rows that are not the current user.
     */
    val mutedColor = Color.parseColor("#999999")

}

// -------------------Header-------------------

object HeaderBinder :
    (BindingViewHolder<*, *>?, HolderRankHeaderBinding, RankTopItem) -> Unit {
    override operator fun invoke(
        vh: BindingViewHolder<*, *>?,
        binding: HolderRankHeaderBinding,
        entity: RankTopItem
    ) {
        with(binding) {
            Glide.with(ivBg).load(entity.background).into(ivBg)
            tvBigTitle.text = entity.title
            tvBigSubTitle.text = entity.subtitle

            // Rebuilds the shape from the current model on each bind, giving all four corners a 20
            // dp radius.
            ivAvatar.shapeAppearanceModel =
                ivAvatar.shapeAppearanceModel.toBuilder().setAllCornerSizes(ViewUtils.dp(20f)).build()
            Glide.with(ivAvatar).load(entity.avatar)
                .placeholder(R.drawable.shape_gray_round_drawable)
                .error(R.drawable.shape_gray_round_drawable)
                .into(ivAvatar)
            tvName.text = entity.nickname
            btnTest.text = entity.button
            // The three header buttons open the links the top row carries.
            btnTest.setOnClickListener { Router.openScheme(it.context, entity.buttonUrl) }
            tv1.text = entity.firstTitle
            tvs1.text = entity.firstSubtitle

            tv2.text = entity.secondTitle
            tvs2.text = entity.secondSubtitle

            // With thirdTitle "A" and level "B", the text becomes "A | B", with the separator and
            // the level tinted by the following color calls; a null thirdTitle yields " | B".
            if (entity.level.isNullOrBlank()) {
                tv3.text = entity.thirdTitle
            } else {
                SpannableBuilder.with(tv3).append(entity.thirdTitle ?: "").append(" | ")
                    .setForegroundColor(Color.parseColor("#dddddd"))
                    .append(entity.level ?: "")
                    .setForegroundColor(Color.parseColor("#0a84ff"))
                    .create()
            }
            tvs3.text = entity.thirdSubtitle
            Glide.with(iv4).load(entity.fourthIcon).into(iv4)
            tvs4.text = entity.fourthSubtitle

            ly4.setOnClickListener { Router.openScheme(it.context, entity.fourthUrl) }
            // Hides the previous-week block when its button text is null or blank, though its
            // image and click handler are still bound.
            lyWeekRanking.isGone = entity.prevWeekButton.isNullOrBlank()
            Glide.with(ivWeekRanking).load(entity.prevWeekBackground).into(ivWeekRanking)
            btnWeekRanking.text = entity.prevWeekButton
            btnWeekRanking.setOnClickListener { Router.openScheme(it.context, entity.prevWeekButtonUrl) }
        }
    }
}
// -------------------Header-------------------

// -------------------Item-------------------
class ItemBinder(val ranking: AcRanking) :
    (BindingViewHolder<*, *>?, HolderRankItemBinding, RankListItem) -> Unit {
    override fun invoke(
        vh: BindingViewHolder<*, *>?,
        binding: HolderRankItemBinding,
        entity: RankListItem
    ) {
        with(binding) {
            tvTitle.text = entity.title
            with(recyclerView) {
                // Each bind resets the nested list to a horizontal, non-reversed layout.
                setLinearLayoutManager(hScrollable = true, reverseLayout = false)
                // A fresh adapter is made on every bind, so a recycled row never keeps the
                // previous row's users.
                val userAdapter = JsonListLoader<RankListItem.Items>(RankViewHolderFactory(this@ItemBinder))
                // A null user list is bound as empty.
                userAdapter.setItems(entity.topUsers ?: mutableListOf())
                // refresh the rows 300 ms later, bound to the activity's lifecycle
                ITimer({ userAdapter.notifyDataSetChanged() }, 300L).start(ranking)
                // The adapter is attached after its items are set, so the delayed refresh acts on
                // the adapter that is in use.
                adapter = userAdapter
            }
        }
    }
}
// -------------------Item-------------------

// -------------------User-------------------
class UserBinder(val ranking: AcRanking) :
    (BaseViewHolderAdapter<RankListItem.Items, ItemRankUserBinding>, ItemRankUserBinding, RankListItem.Items) -> Unit {
    override fun invoke(
        vh: BaseViewHolderAdapter<RankListItem.Items, ItemRankUserBinding>,
        binding: ItemRankUserBinding,
        entity: RankListItem.Items
    ) {
        Glide.with(binding.ivMedals).load(entity.icon).into(binding.ivMedals)
        // The numeric order is shown as plain text, for example 3 as "3".
        binding.tvRanking.text = entity.order.toString()
        with(binding.ivAvatar) {
            shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCornerSizes(ViewUtils.dp(20f)).build()
        }
        Glide.with(binding.ivAvatar).load(entity.avatar)
            .placeholder(R.drawable.shape_gray_round_drawable)
            .error(R.drawable.shape_gray_round_drawable)
            .into(binding.ivAvatar)
        binding.tvName.text = entity.title
        binding.tvSource.text = entity.subtitle

        // A row with me set shows all three texts in the accent color; other rows use the title
        // color for rank and name and the muted color for the source.
        binding.tvRanking.setTextColor(if (entity.me) ranking.accentColor else ranking.titleColor)
        binding.tvName.setTextColor(if (entity.me) ranking.accentColor else ranking.titleColor)
        binding.tvSource.setTextColor(if (entity.me) ranking.accentColor else ranking.mutedColor)
    }
}
// -------------------User-------------------
