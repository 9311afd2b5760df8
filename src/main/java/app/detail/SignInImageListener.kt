package app.detail

import android.graphics.drawable.Drawable
import com.meldano.putonghua.layer.PopSignIn.SignInSuccessCallback
import e.e.a.m.a
import e.e.a.m.v.r
import e.e.a.m.x.g.c
import e.e.a.q.f
import e.e.a.q.k.h
import v.y.a.a.b

class SignInImageListener(
    flag: Boolean,
    val owner: SignInSuccessCallback,
) : f<Drawable> {
    override fun m(
        e: r?,
        model: Any?,
        target: h<Drawable>?,
        isFirstResource: Boolean,
    ): Boolean {
        return false
    }

    override fun e(
        resource: Drawable?,
        model: Any?,
        target: h<Drawable>?,
        dataSource: a?,
        isFirstResource: Boolean,
    ): Boolean {
        // resource must be null or a c. Any other drawable throws ClassCastException here.
        val gif = resource as c?
        gif?.g = 1
        gif?.let {
            val holder = LabelImageTarget(this, it)
            // k is created on first use and then reused. Every call adds another LabelImageTarget
            // to the same list.
            val callbacks = it.k ?: ArrayList<b>().also { list ->
                it.k = list
            }
            callbacks.add(holder)
        }
        return false
    }
}
