/*
 * Inflates the wheel_picker layout with no parent and wraps its four views in a
 * WheelPickerBinding. It is a function object of type () -> WheelPickerBinding, so it can be
 * handed to ViewUtils.lazy as PopWheel does.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.meldano.putonghua.R
import app.ui.binding.WheelPickerBinding

class PopWheelBinder(private val context: Context) : () -> WheelPickerBinding {

    override fun invoke(): WheelPickerBinding {
        val root = LayoutInflater.from(context).inflate(R.layout.wheel_picker, null, false)
        // Each lookup fails fast with a NullPointerException that names the missing resource,
        // rather than returning a binding with null views.
        val firstText = root.findViewById<TextView?>(R.id.first_text)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.first_text)}")
        val secondText = root.findViewById<TextView?>(R.id.second_text)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.second_text)}")
        val tvTitle = root.findViewById<TextView?>(R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_title)}")
        val wheelView = root.findViewById<WheelView?>(R.id.wheel_view)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.wheel_view)}")
        // The argument order fixes the mapping: first_text, second_text, tv_title and wheel_view
        // in that order. The cast throws ClassCastException if the layout root is not a
        // FrameLayout.
        return WheelPickerBinding(root as FrameLayout, firstText, secondText, tvTitle, wheelView)
    }
}
