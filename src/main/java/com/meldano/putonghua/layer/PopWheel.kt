/*
 * A picker popup that slides up from the bottom and shows the items of data on a non-cyclic wheel,
 * starting at defaultIndex. Confirming passes the selected element to lis and then closes the
 * popup. Cancelling or tapping outside only closes it. The views come from a WheelPickerBinding
 * built by PopWheelBinder, and all wiring happens in init.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.view.Gravity
import android.view.animation.Animation
import app.eval.result.ViewUtils
import app.ui.binding.WheelPickerBinding
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class PopWheel<out E: Any?>(context: Context,
                     text: CharSequence?,
                     defaultIndex: Int,
                     data: List<E>?,
                     lis: (E) -> Unit): BasePopupWindow(context) {

    /**
     * Built by PopWheelBinder through ViewUtils.lazy, so reading binding.root in init is what
     * first inflates the layout.
     */
    val binding: WheelPickerBinding by ViewUtils.lazy(PopWheelBinder(context))

    init {
        // Every later step writes into views of this binding, so the content view is set from the
        // same instance first.
        setContentView(binding.root)
        popupGravity = Gravity.BOTTOM
        setOutSideDismiss(true)
        // Background color
        setBackgroundColor(0x10000000)
        // thirdText is the title (tv_title), firstText cancels, secondText confirms.
        binding.thirdText.text = text
        binding.firstText.setOnClickListener { dismiss() }
        binding.secondText.setOnClickListener {
            // Without data the listener is skipped and dismiss() still runs; otherwise the listener
            // gets the element at the wheel's current item.
            data?.also { data ->
                lis(data[binding.wheelView.currentItem])
            }
            dismiss()
        }
        binding.wheelView.apply {
            setCyclic(false)
            // The wheel shows the same list that the confirm handler indexes, so positions on the
            // wheel line up with indices in data.
            setAdapter(ArrayWheelAdapter(data))
            // The confirm handler reads data at the wheel's current item, so defaultIndex and
            // every later position must lie in 0 until data.size.
            currentItem = defaultIndex
        }
    }

    /**
     * Shows by translating in from the bottom, which matches the BOTTOM gravity. The dismiss
     * animation mirrors it back to the bottom.
     */
    override fun onCreateShowAnimation(): Animation {
        val builder = AnimationHelper.asAnimation()
        builder.withTranslation(TranslationConfig.FROM_BOTTOM)
        return builder.toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        val builder = AnimationHelper.asAnimation()
        builder.withTranslation(TranslationConfig.TO_BOTTOM)
        return builder.toDismiss()
    }
}
