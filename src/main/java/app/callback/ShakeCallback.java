package app.callback;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import app.consumer.ValueCallback2;

/**
 * Takes a TranslateAnimation as the value, turns it into a short shake and starts it on the stored
 * view; a value of any other type fails the cast.
 */
public final class ShakeCallback implements ValueCallback2 {

    public final View view;

    @Override
    public final void accept(Object object) {
        View target = this.view;
        TranslateAnimation anim = (TranslateAnimation) object;
        // Two interpolator cycles over 300 ms; a repeat count of 1 plays the animation a second
        // time.
        anim.setInterpolator(new CycleInterpolator(2.0f));
        anim.setDuration(300L);
        anim.setRepeatCount(1);
        anim.setRepeatMode(2);
        target.startAnimation(anim);
    }

    public ShakeCallback(View view) {
        this.view = view;
    }
}
