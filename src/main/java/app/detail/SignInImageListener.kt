package app.detail

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.meldano.putonghua.layer.PopSignIn.SignInSuccessCallback

/**
 * Watches the sign-in GIF: once it is ready it plays once, and LabelImageTarget changes the card
 * when it ends.
 */
class SignInImageListener(
    flag: Boolean,
    val owner: SignInSuccessCallback,
) : RequestListener<GifDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>,
        isFirstResource: Boolean,
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable,
        model: Any,
        target: Target<GifDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        val gif = resource
        gif.setLoopCount(1)
        // Every call registers another LabelImageTarget; each removes itself when it has run.
        gif.registerAnimationCallback(LabelImageTarget(this, gif))
        return false
    }
}
