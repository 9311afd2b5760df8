/*
 * Builds the invite-for-VIP page: onCreate styles the system bars, logs an analytics event, wires
 * close, retry and pull-to-refresh, paints backgrounds, then sends the "find.memberInvite"
 * request, whose result and error listeners each receive this activity. createBinding inflates the
 * layout and bindPage looks up every view by id. vipItemClick opens an item's url and may log a
 * tap. PopRule is a bottom sheet that fills its title and two rule entries from a JSONObject.
 * Backgrounds come from function objects that configure a GradientDrawable handed to
 * ViewUtils.createDrawable.
 */
package com.meldano.putonghua.main

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.imageview.ShapeableImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.umeng.analytics.MobclickAgent
import com.evvelio.alibx.ITimer
import com.evvelio.alibx.StateLayout
import com.meldano.putonghua.R

import app.common.Router
import app.common.ViewBindingActivity
import app.callback.InviteVipResultListener
import app.callback.InviteVipErrorListener
import app.ui.binding.LinearLayoutInfoBinding
import app.ui.binding.PageLayoutBinding
import app.eval.result.ViewUtils
import app.recycler.SpannableBuilder
import app.recycler.SystemBarHelper
import app.recycler.JsonUtils

import org.json.JSONObject

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class AcInviteGetVip : ViewBindingActivity<PageLayoutBinding>() {

    @JvmField
    var timer: ITimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ARGB literal exceeds Int.MAX_VALUE, so it is written as a Long and narrowed with
        // toInt().
        ViewUtils.setStatusBarColor(this, 0xFF8900E1.toInt())
        SystemBarHelper.setStatusBarLightForActivity(this, false)
        SystemBarHelper.setNavigationBarLight(window, true)

        // Runs on every onCreate, so a recreated activity logs the event again.
        MobclickAgent.onEvent(this, "freevip")
        binding.let {
            it.iconOne.setOnClickListener { finish() }
            // Retry and pull-to-refresh both resend the same request, so their results go through
            // the same listeners as the first load.
            it.stateLayout.setOnRetryListener { requestInviteMembers() }
            it.refreshLayout.setOnRefreshListener { requestInviteMembers() }
            // Each DrawableStyle entry is a (GradientDrawable) -> Unit, so it can be passed
            // directly as the block.
            it.layoutTwo.background =
                ViewUtils.createDrawable(block = DrawableStyle.cardBackground)
            it.layoutThree.background =
                ViewUtils.createDrawable(block = DrawableStyle.cardBackgroundAlt)
            it.layoutOne.background =
                ViewUtils.createDrawable(block = DrawableStyle.buttonBackground)

            // 头像圆角
            it.imageOne.shapeAppearanceModel = it.imageOne.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(ViewUtils.dp(19f)).build()
            it.imageTwo.shapeAppearanceModel = it.imageTwo.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(ViewUtils.dp(19f)).build()
            it.imageThree.shapeAppearanceModel = it.imageThree.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(ViewUtils.dp(19f)).build()
            it.imageFour.shapeAppearanceModel = it.imageFour.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(ViewUtils.dp(19f)).build()
            it.imageFive.shapeAppearanceModel = it.imageFive.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(ViewUtils.dp(19f)).build()

            // One drawable object is assigned to all three time views.
            val countdownBackground =
                ViewUtils.createDrawable(block = DrawableStyle.timeBadgeBackground)
            it.textOne.background = countdownBackground
            it.textTwo.background = countdownBackground
            it.textEight.background = countdownBackground
        }
        // The first load starts only after the retry and refresh handlers are set.
        requestInviteMembers()
    }

    fun requestInviteMembers() {
        ViewUtils.request(
            "find.memberInvite",
            paramBundle.json,
            InviteVipResultListener(this),
            InviteVipErrorListener<Any>(this)
        )
    }

    /**
     * Opens the url of an invite item; while the button reads 立即邀请 the tap also counts as the
     * freevip_btn event.
     */
    fun vipItemClick(json: JSONObject, view: View?) {
        // Falls back to the activity when no view is given.
        val context = view?.context ?: this
        // Compares the text currently shown. Any other text skips the event, but the url below is
        // still opened.
        if (binding.titleText.text.toString() == "立即邀请") {
            MobclickAgent.onEvent(context, "freevip_btn")
        }
        // A missing "url" key yields optString's default, which is passed on unchanged.
        Router.openScheme(context, json.optString("url"))
    }

    /**
     * Inflated with no parent and not attached; bindPage then wraps the root.
     */
    override fun createBinding(inflater: LayoutInflater): PageLayoutBinding =
        bindPage(inflater.inflate(R.layout.ac_invite_get_vip, null, false))

    /** The page's views, by id; a missing one throws naming its id. */
    private fun bindPage(root: View): PageLayoutBinding {
        // Local helper; T is taken from each call's type argument. A missing id fails at once with
        // the resource name instead of a later null access.
        fun <T : View> v(id: Int): T = root.findViewById(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        // Arguments are positional and must follow PageLayoutBinding's constructor order. The root
        // cast throws if the layout's root is not a FrameLayout.
        return PageLayoutBinding(
            root as FrameLayout, v<CardView>(R.id.card_top), v<TextView>(R.id.btn_tv), v<CardView>(R.id.card_bottom),
            v<ShapeableImageView>(R.id.iv_avatar1), v<ShapeableImageView>(R.id.iv_avatar2),
            v<ShapeableImageView>(R.id.iv_avatar3), v<ShapeableImageView>(R.id.iv_avatar4),
            v<ShapeableImageView>(R.id.iv_avatar5), v<ImageView>(R.id.iv_bg), v<ImageView>(R.id.iv_close),
            v<ImageView>(R.id.iv_suc), v<ImageView>(R.id.iv_tag1), v<ImageView>(R.id.iv_tag2),
            v<ImageView>(R.id.iv_tag3), v<ImageView>(R.id.iv_tag4), v<LinearLayout>(R.id.ly_btn),
            v<ConstraintLayout>(R.id.ly_container1), v<ConstraintLayout>(R.id.ly_container2),
            v<LinearLayout>(R.id.ly_invite), v<LinearLayout>(R.id.ly_countdown),
            v<FrameLayout>(R.id.frame_container), v<SmartRefreshLayout>(R.id.refresh_layout),
            v<StateLayout>(R.id.state_layout), v<TextView>(R.id.tv_hour), v<TextView>(R.id.tv_minute),
            v<TextView>(R.id.tv_name1), v<TextView>(R.id.tv_name2), v<TextView>(R.id.tv_name3),
            v<TextView>(R.id.tv_name4), v<TextView>(R.id.tv_name5), v<AppCompatTextView>(R.id.tv_rule),
            v<TextView>(R.id.tv_second), v<AppCompatTextView>(R.id.tv_invite_title), v<TextView>(R.id.tv_countdown_label)
        )
    }

    /** The rules sheet's views: title, then the two rules' titles and texts. */
    private fun bindRule(inflater: LayoutInflater, parent: ViewGroup?): LinearLayoutInfoBinding {
        // Callers pass a null parent, so the root is inflated unattached.
        val root = inflater.inflate(R.layout.pop_invite_rule, parent, false)
        fun <T : View> v(id: Int): T = root.findViewById(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        // v's type argument is inferred from each constructor parameter.
        return LinearLayoutInfoBinding(
            root as LinearLayout, v(R.id.iv_rule_close), v(R.id.ly_rule_container),
            v(R.id.tv_rule_title), v(R.id.tv_rule_title1), v(R.id.tv_rule_desc1),
            v(R.id.tv_rule_title2), v(R.id.tv_rule_desc2)
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * -1 is opaque white. cornerRadii holds x/y pairs for top-left, top-right, bottom-right and
     * bottom-left, so with 15dp only the top corners are rounded.
     */
    private object RoundedTopBackground : (GradientDrawable) -> Unit {
        override fun invoke(drawable: GradientDrawable) = drawable.run {
            setColor(-1)
            val radius = ViewUtils.dp(15f)
            cornerRadii =
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
    }

    /// 规则说明 pop
    inner class PopRule(context: Context, data: JSONObject?) : BasePopupWindow(context) {
        /**
         * Lazy, so the rules layout is inflated on the first access, which happens in init.
         */
        val vb by lazy {
            bindRule(
                LayoutInflater.from(context),
                null
            )
        }

        init {
            setContentView(vb.root)
            popupGravity = Gravity.BOTTOM
            // Outside taps do not close the sheet; only the icon's listener dismisses it.
            setOutSideDismiss(false)
            vb.root.background = ViewUtils.createDrawable(block = RoundedTopBackground)
            vb.icon.setOnClickListener { dismiss() }
            // With null data the title is set to null.
            vb.firstText.text = data?.optString("title")

            // Only items 0 and 1 are used, and any later items are ignored. With fewer items, the
            // unfilled views keep their layout text.
            data?.optJSONArray("items")?.let { items ->
                JsonUtils.forEachObject(items) { index, jo ->
                    when (index) {
                        0 -> {
                            vb.secondText.text = jo?.optString("title")
                            val builder = SpannableBuilder()
                            // If jo is null, toString() on the null String? returns "null", so the
                            // literal text "null" is shown.
                            val content = jo?.optString("content").toString()
                            // The builder is given content and then special in turn. Only special
                            // gets the 0xFFBD8C63 foreground colour, and create() produces the
                            // styled text.
                            builder.applyLast()
                            builder.type = 0
                            builder.text = content
                            val special = jo?.optString("special").toString()
                            builder.applyLast()
                            builder.type = 0
                            builder.text = special
                            builder.foregroundColor = 0xFFBD8C63.toInt()
                            vb.thirdText.text = builder.create()
                        }

                        // Same steps as item 0, written to the second rule's views.
                        1 -> {
                            vb.fourthText.text = jo?.optString("title")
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
                            vb.fifthText.text = builder.create()
                        }
                    }
                }
            }
        }

        /**
         * The sheet slides in from the bottom edge.
         */
        override fun onCreateShowAnimation(): Animation =
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()

        /**
         * The sheet slides back out to the bottom, mirroring the show animation.
         */
        override fun onCreateDismissAnimation(): Animation =
            AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()

    }

    /**
     * Each entry is a function object, so ViewUtils.createDrawable can take it as its block.
     */
    private enum class DrawableStyle : (GradientDrawable) -> Unit {
        cardBackground, cardBackgroundAlt, buttonBackground, timeBadgeBackground;

        override fun invoke(d: GradientDrawable) = when (this) {
            // cardBackground and cardBackgroundAlt set identical properties.
            cardBackground -> d.run {
                cornerRadius = ViewUtils.dp(15f)
                // Draws a 1dp white border (-1 is 0xFFFFFFFF).
                setStroke(ViewUtils.dpInt(1f), -1)
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                // Two colours plus an orientation make a linear gradient, here running top to
                // bottom.
                colors = intArrayOf(0xFFFFE8D8.toInt(), 0xFFFFE8C4.toInt())
            }

            cardBackgroundAlt -> d.run {
                cornerRadius = ViewUtils.dp(15f)
                setStroke(ViewUtils.dpInt(1f), -1)
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                colors = intArrayOf(0xFFFFE8D8.toInt(), 0xFFFFE8C4.toInt())
            }

            buttonBackground -> d.run {
                // A 28dp radius gives the button a pill shape at heights up to 56dp. Its gradient
                // runs from left to right.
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
