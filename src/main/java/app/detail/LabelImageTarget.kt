package app.detail

import android.graphics.drawable.Drawable
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.resource.gif.GifDrawable

class LabelImageTarget(
    private val owner: SignInImageListener,
    private val drawableHolder: GifDrawable,
) : Animatable2Compat.AnimationCallback() {
    /**
     * Sets the card text to title2 and title3 on two lines in dark text (as a signed day shows)
     * and hides the tag. It then removes itself from drawableHolder, where SignInImageListener
     * added it.
     */
    override fun onAnimationEnd(drawable: Drawable?) {
        owner.owner.binding.textOne.apply {
            text = owner.owner.item.title2 + "\n" + owner.owner.item.title3
            setTextColor(0xFF222222.toInt())
        }
        owner.owner.binding.textTwo.apply {
            visibility = View.GONE
        }
        drawableHolder.unregisterAnimationCallback(this)
    }
}
