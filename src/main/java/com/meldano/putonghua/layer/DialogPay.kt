/*
 * Shows a bottom-anchored payment chooser. showPayItems fills a container with one selectable row
 * per pay item and labels a confirm view. Tapping that view opens the url of every selected item
 * through Router, then dismisses. Selection lives in each item's uiSelect flag, which a row tap
 * rewrites for the whole list and mirrors onto every row's check view.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.InfoRowBinding
import app.common.Router
import app.eval.result.ViewUtils
import app.recycler.DrawableUtils
import app.recycler.SelectedValueMap
import app.recycler.SystemBarHelper
import com.meldano.putonghua.main.AcyMember
import com.evvelio.alibx.IDialog

class DialogPay(context: Context?) : IDialog.Dialog(context!!) {
    private val vb = bindInfoRow(
        ViewUtils.inflaterOf(
            rootLayout
        ).inflate(2131427428, rootLayout, false)
    )
    /**
     * Kept from the last showPayItems call so the confirm listener can read selections and the
     * product id.
     */
    private var items: List<AcyMember.PayItem>? = null
    private var productId: String? = null

    init {
        setContentView(vb.root)
        lightStatusBars = false
        SystemBarHelper.setNavigationBarLight(window, true)
        SystemBarHelper.setNavigationBarColorValue(window, 0xFFF6F7F9.toInt())
        SystemBarHelper.setStatusBarLight(window, false)
        SystemBarHelper.applyBottomInset(rootLayout)
        // show and dismiss animations
        showAnimator = PaySlideAnim.ENTER
        dismissAnimator = PaySlideAnim.EXIT
        vb.imageView.setOnClickListener { dismiss() }
        vb.textView.setOnClickListener {
            // Nothing opens if items is null or none is selected. Each selected item opens its own
            // uri, so items passed in with several flags set and no row tapped yet open several.
            items?.filter { item -> item.uiSelect }?.forEach { item ->
                Router.openUri(context, item.url, Bundle().apply {
                    // The productId given to showPayItems wins; otherwise the item url's own
                    // product_id query value is used, or null when the url has no query.
                    putString("product_id", productId ?: item.url.queryParams()?.get("product_id"))
                })
            }
            dismissImmediately = true
            dismiss()
        }
    }

    fun showPayItems(
        productId: String?,
        items: List<AcyMember.PayItem>?,
        names: String?,
    ): DialogPay {
        this.productId = productId
        this.items = items
        // textView is both the label showing names and the confirm control.
        vb.textView.text = names
        // Cleared first so repeated calls replace rows instead of appending, which keeps child
        // index equal to item index for the row click handler.
        vb.layout.removeAllViews()
        items?.forEachIndexed { i, item ->
            val view = ViewUtils.inflaterOf(vb.layout)
                .inflate(2131427429, vb.layout, false)
            val icon = view.findViewById<ImageView>(2131231132)
                ?: missingView(view, 2131231132)
            val tvTitle = view.findViewById<TextView>(2131231691)
                ?: missingView(view, 2131231691)
            val vCheck = view.findViewById<View>(2131231728)
                ?: missingView(view, 2131231728)
            val root = view as LinearLayout
            ViewUtils.loadImage(icon, item.icon)
            tvTitle.text = item.title
            val context = vb.layout.context
            // State drawable built from one drawable id with ItemBackground supplying the
            // selected-state value, so setting isSelected switches the check's look.
            vCheck.background = DrawableUtils.createStateDrawable(
                context,
                2131558453,
                ItemBackground.BACKGROUND
            )
            vCheck.isSelected = item.uiSelect
            root.setOnClickListener {
                // Marks only the tapped item i as selected; for example, tapping the second of
                // three rows leaves uiSelect false, true, false. It then syncs every row's check
                // view the same way.
                items.forEachIndexed { index, value -> value.uiSelect = i == index }
                vb.layout.apply {
                    for (index in 0 until childCount) {
                        val box = getChildAt(index).findViewById<View>(2131231728)
                        box.isSelected = i == index
                    }
                }
            }
            vb.layout.addView(root)
        }
        return this
    }

    /** Query parameters of this url, or null when it has no query. */
    private fun String.queryParams(): HashMap<String, String?>? {
        val uri = Uri.parse(this)
        if (uri == null || uri.query == null) return null
        val map = HashMap<String, String?>()
        uri.queryParameterNames?.forEach { k -> map[k] = uri.getQueryParameter(k) }
        return map
    }

    /**
     * Any absent child throws NullPointerException with its resource name, and a root that is not
     * a ConstraintLayout fails the cast.
     */
    private fun bindInfoRow(view: android.view.View): InfoRowBinding {
        val imageView = view.findViewById<android.widget.ImageView>(2131230833)
            ?: missingView(view, 2131230833)
        val btnGo = view.findViewById<android.widget.TextView>(2131230844)
            ?: missingView(view, 2131230844)
        val container = view.findViewById<android.widget.LinearLayout>(2131230923)
            ?: missingView(view, 2131230923)
        return InfoRowBinding(
            view as androidx.constraintlayout.widget.ConstraintLayout,
            imageView,
            btnGo,
            container,
        )
    }

    private fun missingView(view: android.view.View, id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
    }

    internal class PaySlideAnim private constructor(private val mode: Int) :
        (android.view.View) -> android.animation.AnimatorSet {
        /**
         * Slides up from the view's height to 0 for ENTER and back down for EXIT, each over 300
         * ms; both instances are shared.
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
            val ENTER = PaySlideAnim(0)
            val EXIT = PaySlideAnim(1)
        }
    }

    internal class ItemBackground : (SelectedValueMap<Int>) -> Unit {
        /**
         * Passed to DrawableUtils.createStateDrawable; sets the selected-state value to a second
         * drawable id.
         */
        override fun invoke(values: SelectedValueMap<Int>) {
            values.setSelectedValue(2131558455)
        }

        companion object {
            val BACKGROUND = ItemBackground()
        }
    }
}
