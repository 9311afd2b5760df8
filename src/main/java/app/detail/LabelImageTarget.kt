package app.detail

import android.graphics.drawable.Drawable
import android.view.View
import e.e.a.m.x.g.c
import v.y.a.a.b

class LabelImageTarget(
    private val owner: SignInImageListener,
    private val drawableHolder: c,
) : b() {
    /**
     * Sets the title to title and subtitle on two lines in dark text and hides the tag. It then
     * removes itself from drawableHolder.k, where SignInImageListener added it.
     */
    override fun a(drawable: Drawable?) {
        owner.owner.holder.tvTitle.apply {
            text = owner.owner.entry.title + "\n" + owner.owner.entry.subtitle
            setTextColor(0xFF222222.toInt())
        }
        owner.owner.holder.tvTag.apply {
            visibility = View.GONE
        }
        drawableHolder.k?.remove(this)
    }
}
