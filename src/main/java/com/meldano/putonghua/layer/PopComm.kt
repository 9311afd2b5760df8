/*
 * Builds a centered confirmation popup that is the screen width minus 84dp wide and shows title in
 * one of two card layouts chosen by mode. In either layout one control only dismisses. The other
 * calls sucLis with the popup and leaves any dismissal to the callback.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.view.Gravity
import app.eval.result.ViewUtils
import app.ui.binding.CardButtonsBinding
import app.ui.binding.CardTextBinding
import com.luck.picture.lib.tools.ScreenUtils
import razerdp.basepopup.BasePopupWindow

class PopComm(
    context: Context,
    private val title: String,
    private val sucLis: (PopComm) -> Unit,
    mode: Int = 1
) :
    BasePopupWindow(context) {
    /**
     * Both bindings are lazy, so only the layout that the chosen mode touches is ever inflated.
     */
    val vb: CardButtonsBinding by lazy(PopCommLayoutOneFactory(context))
    val vb2: CardTextBinding by lazy(PopCommLayoutTwoFactory(context))

    init {
        popupGravity = Gravity.CENTER
        val width = ScreenUtils.getScreenWidth(context) - ViewUtils.dp2px(84f)
        setWidth(width)
        // mode 1 使用 vb 布局，mode 2 使用 vb2 布局，其余不设置内容
        when (mode) {
            2 -> {
                setContentView(vb2.root)
                vb2.detailText.text = title
                vb2.titleText.setOnClickListener { dismiss() }
                vb2.subtitleText.setOnClickListener { sucLis.invoke(this) }
            }
            1 -> {
                setContentView(vb.root)
                vb.messageText.text = title
                vb.leftButton.setOnClickListener { dismiss() }
                vb.rightButton.setOnClickListener { sucLis.invoke(this) }
            }
        }
    }
}
