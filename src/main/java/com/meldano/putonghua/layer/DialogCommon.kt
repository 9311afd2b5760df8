/*
 * Builds a centred confirmation dialog in one of two layouts chosen by style. It writes title into
 * the message view, wires one view to dismiss and another to hand the dialog to sucLis. Both
 * bindings are lazy, so only the layout for the chosen style is inflated, and the inflated root is
 * set to widthValue.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.view.Gravity
import app.ui.binding.CardButtonsBinding
import app.ui.binding.CardTextBinding
import app.eval.result.ViewUtils
import app.recycler.SystemBarHelper
import com.evvelio.alibx.IDialog

class DialogCommon(
    context: Context?,
    val title: String,
    val sucLis: (DialogCommon) -> Unit,
    style: Int = 1,
) : IDialog.Dialog(context!!) {
    val vb by lazy {
        CardButtonsBinding.inflate(
            ViewUtils.inflaterOf(rootLayout),
            rootLayout,
            false
        )
    }
    val vb2 by lazy {
        CardTextBinding.inflate(
            ViewUtils.inflaterOf(rootLayout),
            rootLayout,
            false
        )
    }
    /**
     * Display width minus ViewUtils.dpToPx(84f); for example, a 1080-pixel display with a result
     * of 252 gives 828.
     */
    private val widthValue by lazy {
        (if (context != null) SystemBarHelper.getRealDisplayMetrics(context).widthPixels else 0) - ViewUtils.dpToPx(
            84f
        )
    }

    init {
        when (style) {
            1 -> {
                setContentView(vb.root)
                // Inflating with rootLayout as parent but not attached gives the root layout
                // params, so they can be read here and written back with the new width.
                vb.root.layoutParams =
                    vb.root.layoutParams.apply { width = widthValue }
                vb.messageText.text = title
                vb.leftButton.setOnClickListener { dismiss() }
                // sucLis receives the dialog and has to dismiss it itself if that is wanted.
                vb.rightButton.setOnClickListener { sucLis(this) }
            }

            2 -> {
                setContentView(vb2.root)
                vb2.root.layoutParams =
                    vb2.root.layoutParams.apply { width = widthValue }
                vb2.detailText.text = title
                vb2.titleText.setOnClickListener { dismiss() }
                vb2.subtitleText.setOnClickListener { sucLis(this) }
            }
        }
        setGravity(Gravity.CENTER)
    }
}
