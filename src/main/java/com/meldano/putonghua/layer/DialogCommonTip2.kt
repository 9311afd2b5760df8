/*
 * Shows a bottom-anchored tip with a close image, two texts and an action button; it slides up on
 * show and down on dismiss. The layout is inflated by id and bound by hand through bindActionRow.
 * setContent or setContentWithUrl then fill the texts and store either a Runnable or a url. The
 * action button's listener reads whichever of these is stored at tap time.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.view.Gravity
import app.ui.binding.ActionRowBinding
import app.common.Router
import app.eval.result.ViewUtils
import app.recycler.SystemBarHelper
import com.evvelio.alibx.IDialog

/**
 * 双按钮底部弹窗
 * 一个标题，一个详情描述，
 */
class DialogCommonTip2(context: Context?) : IDialog.Dialog(context!!) {
    /**
     * Fails while constructing if any expected child is missing, because bindActionRow throws
     * rather than returning null views.
     */
    private val vb = run {
        val id = 2131427424
        ViewUtils.inflaterOf(rootLayout).inflate(id, rootLayout, false)
    }.let(::bindActionRow)
    private var callback: Runnable? = null
    private var url: String? = null

    init {
        setContentView(vb.root)
        setGravity(Gravity.BOTTOM)
        SystemBarHelper.applyBottomInset(rootLayout)
        lightStatusBars = false
        SystemBarHelper.setNavigationBarColorValue(window, 0xFFF6F7F9.toInt())
        SystemBarHelper.setStatusBarLight(window, false)
        SystemBarHelper.setNavigationBarLight(window, true)
        // show and dismiss animations
        showAnimator = TipSlideAnim.ENTER
        dismissAnimator = TipSlideAnim.EXIT
        vb.imageView.setOnClickListener { dismiss() }
        vb.actionButton.setOnClickListener {
            // A stored callback takes priority over url, so a url set after setContent is never
            // opened. The url opens only when non-null and not blank; with neither, the button
            // just dismisses.
            if (callback != null) callback?.run()
            else if (url != null && !url!!.isBlank()) Router.openScheme(it.context, url!!)
            dismissImmediately = true
            dismiss()
        }
    }

    /**
     * title goes to subtitleText and msg to titleText; returns this so calls can chain.
     */
    fun setContent(title: String, msg: String, btn: String, callback: Runnable): DialogCommonTip2 {
        vb.subtitleText.text = title
        vb.titleText.text = msg
        vb.actionButton.text = btn
        this.callback = callback
        return this
    }

    fun setContentWithUrl(
        title: String,
        msg: String,
        btn: String,
        url: String?,
    ): DialogCommonTip2 {
        vb.subtitleText.text = title
        vb.titleText.text = msg
        vb.actionButton.text = btn
        this.url = url
        return this
    }

    /**
     * Looks up each child by id and throws NullPointerException naming the missing resource; a
     * root that is not a ConstraintLayout fails the cast with ClassCastException.
     */
    private fun bindActionRow(view: android.view.View): ActionRowBinding {
        val imageView = view.findViewById<android.widget.ImageView>(2131230833)
            ?: missingView(view, 2131230833)
        val btnGo = view.findViewById<com.google.android.material.button.MaterialButton>(2131230844)
            ?: missingView(view, 2131230844)
        val tvMsg = view.findViewById<android.widget.TextView>(2131231600)
            ?: missingView(view, 2131231600)
        val tvTitle = view.findViewById<android.widget.TextView>(2131231691)
            ?: missingView(view, 2131231691)
        return ActionRowBinding(
            view as androidx.constraintlayout.widget.ConstraintLayout,
            imageView,
            btnGo,
            tvMsg,
            tvTitle,
        )
    }

    private fun missingView(view: android.view.View, id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
    }

    internal class TipSlideAnim private constructor(private val mode: Int) :
        (android.view.View) -> android.animation.AnimatorSet {
        /**
         * ENTER (mode 0) moves translationY from the view's height to 0 and EXIT does the reverse,
         * both over 300 ms. For example, a 600-pixel-high view starts 600 pixels lower on show.
         */
        override fun invoke(view: android.view.View): android.animation.AnimatorSet {
            val set = android.animation.AnimatorSet()
            val animator = if (mode == 0) {
                android.animation.ObjectAnimator.ofFloat(
                    view,
                    "translationY",
                    view.height.toFloat(),
                    0f
                )
            } else {
                android.animation.ObjectAnimator.ofFloat(
                    view,
                    "translationY",
                    0f,
                    view.height.toFloat()
                )
            }
            set.play(animator)
            set.duration = 300L
            return set
        }

        companion object {
            val ENTER = TipSlideAnim(0)
            val EXIT = TipSlideAnim(1)
        }
    }
}
