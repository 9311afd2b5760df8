package com.meldano.putonghua.layer

import android.content.Context
import android.view.Gravity
import app.common.Router
import app.eval.result.ViewUtils
import app.ui.binding.TwoIconRowBinding
import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.ScreenUtils
import razerdp.basepopup.BasePopupWindow

class PopAd(context: Context, imageUrl: String, scheme: String, needLogin: Boolean) :
    BasePopupWindow(context) {
    /**
     * Lazy, so the layout is inflated on first access, which happens at the start of init.
     */
    val vb: TwoIconRowBinding by lazy(PopAdBindingFactory(context))
    init {
        C(vb.root)
        c_3.u = Gravity.CENTER
        c_3.q(1, false)

        vb.imageOne.setOnClickListener { g() }

        val width = ScreenUtils.getScreenWidth(context) - ViewUtils.dp2px(76f)
        // 设置Cover的宽高
        vb.ivCover.layoutParams.apply {
            this.width = width
            // Keeps a 300:328 aspect ratio. Multiplying before dividing keeps precision: a width
            // of 1000 px gives 1093 px.
            this.height = width * 328 / 300
        }

        Glide.with(vb.ivCover)
            .asDrawable()
            .load(imageUrl)
            .into(vb.ivCover)

        // Opens the scheme, asking for login first when needLogin is set.
        vb.ivCover.setOnClickListener {
            Router.openWithOptionalLogin(it.context, scheme, needLogin)
            g()
        }
    }
}
