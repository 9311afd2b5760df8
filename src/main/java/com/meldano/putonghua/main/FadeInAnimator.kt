/*
 * Sets the fade enter transition on the launch option passed in by AcySplash.
 */
package com.meldano.putonghua.main

import app.recycler.SchemeIntentOption
import app.recycler.TransitionAnimation

object FadeInAnimator : (SchemeIntentOption) -> Unit {

    override fun invoke(option: SchemeIntentOption) {
        option.transitionAnim = TransitionAnimation.enterFade
    }

}
