package com.meldano.putonghua.main

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.Animation

import androidx.viewbinding.ViewBinding

import com.umeng.analytics.MobclickAgent
import com.evvelio.alibx.ITimer

import app.common.ViewBindingActivity
import app.callback.InviteVipResultListener
import app.callback.InviteVipErrorListener
import app.ui.binding.LinearLayoutInfoBinding
import app.core.ui.databinding.AcInviteGetVipBinding
import app.eval.result.ViewUtils
import app.recycler.SpannableBuilder
import app.recycler.SystemBarHelper
import app.recycler.JsonUtils

import org.json.JSONObject

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * Screen for earning VIP through invites. Every load and refresh goes through
 * requestInviteMembers, and the result and error listeners receive this activity.
 */
class AcInviteGetVip : ViewBindingActivity() {

    @JvmField
    var timer: ITimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ARGB literals exceed Int range as Long, so they are narrowed with toInt().
        ViewUtils.setStatusBarColor(this, 0xFF8900E1.toInt())
        SystemBarHelper.setStatusBarLightForActivity(this, false)
        SystemBarHelper.setNavigationBarLight(window, true)

        MobclickAgent.onEvent(this, "freevip")
        (binding as AcInviteGetVipBinding).let {
            it.iconOne.setOnClickListener { finish() }
            it.stateLayout.c { requestInviteMembers() }
            // Pull-to-refresh sends the same request as the first load in onCreate.
            it.refreshLayout.setOnRefreshListener { requestInviteMembers() }
            it.lyContainer1.background =
                ViewUtils.createDrawable(block = DrawableStyle.cardBackground)
            it.lyContainer2.background =
                ViewUtils.createDrawable(block = DrawableStyle.cardBackgroundAlt)
            it.lyBtn.background =
                ViewUtils.createDrawable(block = DrawableStyle.buttonBackground)

            // 头像圆角
            it.ivAvatar1.shapeAppearanceModel = it.ivAvatar1.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(ViewUtils.dp(19f)).build()
            it.ivAvatar2.shapeAppearanceModel = it.ivAvatar2.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(ViewUtils.dp(19f)).build()
            it.ivAvatar3.shapeAppearanceModel = it.ivAvatar3.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(ViewUtils.dp(19f)).build()
            it.ivAvatar4.shapeAppearanceModel = it.ivAvatar4.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(ViewUtils.dp(19f)).build()
            it.ivAvatar5.shapeAppearanceModel = it.ivAvatar5.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(ViewUtils.dp(19f)).build()

            val countdownBackground =
                ViewUtils.createDrawable(block = DrawableStyle.timeBadgeBackground)
            // The same drawable instance backs all three badges, so changing its state changes all
            // of them.
            it.tvHour.background = countdownBackground
            it.tvMinute.background = countdownBackground
            it.tvSecond.background = countdownBackground
        }
        requestInviteMembers()
    }

    private fun requestInviteMembers() {
        ViewUtils.request(
            "find.memberInvite",
            params.json,
            InviteVipResultListener(this),
            InviteVipErrorListener(this)
        )
    }

    override fun onCreateBinding(inflater: LayoutInflater): ViewBinding =
        AcInviteGetVipBinding.inflate(inflater)

    /**
     * Fills the sheet white and rounds only the top corners, so its bottom edge sits flush with
     * the screen.
     */
    private object RoundedTopBackground : (GradientDrawable) -> Unit {
        override fun invoke(drawable: GradientDrawable) = drawable.run {
            setColor(-1)
            val radius = ViewUtils.dp(15f)
            // cornerRadii takes x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. Here the first four values are 15dp and the rest are 0.
            cornerRadii =
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    }

    /// 规则说明 pop
    inner class PopRule(context: Context, data: JSONObject?) : BasePopupWindow(context) {
        val vb by lazy {
            LinearLayoutInfoBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )
        }

        init {
            C(vb.root)
            c.u = Gravity.BOTTOM
            D(false)
            vb.lyRoot.background = ViewUtils.createDrawable(block = RoundedTopBackground)
            vb.icon.setOnClickListener { g() }
            // With null data the title is set to null and no rows are filled.
            vb.tvTitle.text = data?.optString("title")

            // Only indices 0 and 1 fill views. Any later items are ignored, and a missing array
            // leaves both rows as inflated.
            data?.optJSONArray("items")?.let { items ->
                JsonUtils.forEachObject(items) { index, jo ->
                    when (index) {
                        0 -> {
                            vb.tvTitle1.text = jo?.optString("title")
                            val builder = SpannableBuilder()
                            val content = jo?.optString("content").toString()
                            builder.applyLast()
                            builder.type = 0
                            builder.text = content
                            // The special text follows the content. Only this segment gets a
                            // foreground colour.
                            val special = jo?.optString("special").toString()
                            builder.applyLast()
                            builder.type = 0
                            builder.text = special
                            builder.foregroundColor = 0xFFBD8C63.toInt()
                            vb.tvDesc1.text = builder.create()
                        }

                        1 -> {
                            vb.tvTitle2.text = jo?.optString("title")
                            val builder = SpannableBuilder()
                            val content = jo?.optString("content").toString()
                            builder.applyLast()
                            builder.type = 0
                            builder.text = content
                            val special = jo?.optString("special").toString()
                            builder.applyLast()
                            builder.type = 0
                            builder.text = special
                            builder.foregroundColor = 0xFFBD8C63.toInt()
                            vb.tvDesc2.text = builder.create()
                        }
                    }
                }
            }
        }

        override fun n(): Animation =
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()

        override fun j(): Animation =
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toShow()

    }

    /**
     * Each entry styles a GradientDrawable for createDrawable. cardBackground and
     * cardBackgroundAlt currently produce the same drawable.
     */
    private enum class DrawableStyle : (GradientDrawable) -> Unit {
        cardBackground, cardBackgroundAlt, buttonBackground, timeBadgeBackground;

        override fun invoke(d: GradientDrawable) = when (this) {
            cardBackground -> d.run {
                cornerRadius = ViewUtils.dp(15f)
                // setStroke takes whole pixels, so the width uses dpInt. The stroke colour -1 is
                // opaque white.
                setStroke(ViewUtils.dpInt(1f), -1)
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                colors = intArrayOf(0xFFFFE8D8.toInt(), 0xFFFFE8C4.toInt())
            }

            cardBackgroundAlt -> d.run {
                cornerRadius = ViewUtils.dp(15f)
                setStroke(ViewUtils.dpInt(1f), -1)
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                colors = intArrayOf(0xFFFFE8D8.toInt(), 0xFFFFE8C4.toInt())
            }

            buttonBackground -> d.run {
                cornerRadius = ViewUtils.dp(28f)
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                colors = intArrayOf(0xFFFACE00.toInt(), 0xFFF5AC00.toInt())
            }

            timeBadgeBackground -> d.run {
                // -0x1000000 equals 0xFF000000, which is opaque black.
                setColor(-0x1000000)
                cornerRadius = ViewUtils.dp(2f)
            }
        }
    }
}
