package com.meldano.putonghua.layer

import android.content.Context
import android.view.Gravity
import android.view.animation.Animation
import app.eval.result.ViewUtils
import app.ui.binding.WheelPickerBinding
import razerdp.basepopup.BasePopupWindow
import e.d.a.b.a

class PopWheel<out E: Any?>(context: Context,
                     text: CharSequence?,
                     defaultIndex: Int,
                     data: List<E>?,
                     lis: (E) -> Unit): BasePopupWindow(context) {

    val binding: WheelPickerBinding by ViewUtils.lazy(PopWheelBinder(context))

    init {
        C(binding.root)
        c.u = Gravity.BOTTOM
        this.E(true)
        // Background color
        val helper = c
        if (!helper.k()) {
            helper.W = 0x10000000
        } else {
            helper.X = 0x10000000
            helper.W = 0x10000000
        }
        binding.tvTitle.text = text
        binding.firstText.setOnClickListener { g() }
        binding.secondText.setOnClickListener {
            // Without data the listener is skipped and g() still runs; otherwise the listener gets
            // the element at the wheel's current item.
            data?.also { data ->
                lis(data[binding.wheelView.currentItem])
            }
            g()
        }
        binding.wheelView.apply {
            setCyclic(false)
            setAdapter(a(data))
            // Set after the adapter, so defaultIndex indexes into data.
            currentItem = defaultIndex
        }
    }

    override fun j(): Animation {
        val builder = a0.c.e.b()
        builder.a(a0.c.e.e.r)
        return builder.b()
    }

    override fun n(): Animation {
        val builder = a0.c.e.b()
        builder.a(a0.c.e.e.q)
        return builder.b()
    }
}
