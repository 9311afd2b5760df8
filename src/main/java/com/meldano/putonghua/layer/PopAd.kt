/*
 * Shows a centered image popup that tapping outside won't close. One view only dismisses it. The
 * other shows the picture from imageUrl through Glide, and a tap on it passes scheme and needLogin
 * to the router, then dismisses.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.view.Gravity
import app.common.Router
import app.eval.result.ViewUtils
import app.ui.binding.TwoIconRowBinding
import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.ScreenUtils
import razerdp.basepopup.BasePopupWindow

class PopAd(context: Context, imageUrl: String?, scheme: String?, needLogin: Boolean) :
    BasePopupWindow(context) {
    val vb: TwoIconRowBinding by lazy(PopAdBindingFactory(context))
    init {
        setContentView(vb.root)
        popupGravity = Gravity.CENTER
        setOutSideDismiss(false)

        vb.imageOne.setOnClickListener { dismiss() }

        val width = ScreenUtils.getScreenWidth(context) - ViewUtils.dp2px(76f)
        // 设置Cover的宽高
        vb.imageTwo.layoutParams.apply {
            this.width = width
            // Keeps a 300:328 width-to-height ratio in integer math, multiplying first, so a width
            // of 600 gives 656.
            this.height = width * 328 / 300
        }

        Glide.with(vb.imageTwo)
            .asDrawable()
            .load(imageUrl)
            .into(vb.imageTwo)

        vb.imageTwo.setOnClickListener {
            Router.openWithOptionalLogin(it.context, scheme, needLogin)
            dismiss()
        }
    }
}
