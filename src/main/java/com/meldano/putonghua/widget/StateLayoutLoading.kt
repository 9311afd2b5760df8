/*
 * A vertical LinearLayout, centred on both axes, that holds a single image view and fills it with
 * a drawable loaded through Glide as soon as it is constructed.
 */
package com.meldano.putonghua.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.meldano.putonghua.R
import app.eval.result.ViewUtils
import com.bumptech.glide.Glide

class StateLayoutLoading(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    init {
        setOrientation(LinearLayout.VERTICAL)
        setGravity(Gravity.CENTER)
        val imageView =
            AppCompatImageView(context).apply {
                // The width is a fixed 78dp converted to pixels; the height follows the drawable.
                layoutParams = LinearLayout.LayoutParams(ViewUtils.dpToPx(78f), LinearLayout.LayoutParams.WRAP_CONTENT)
                // The resource is requested as a Drawable and placed into this same image view.
                Glide.with(this).asDrawable().load(R.drawable.avd_loading_subject_1).into(this)
            }
        addView(imageView)
    }
}
