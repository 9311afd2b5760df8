/*
 * Draws a spinner of twelve rounded spokes around the centre of the bounds, each brighter than the
 * last, and turns it in 30-degree steps while running. A ValueAnimator drives rotation through
 * onAnimationUpdate, and draw rebuilds the spoke shape only when the bounds size changes. start
 * and stop attach and detach the drawable as the animator's update listener.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class LoadingDrawable extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public ValueAnimator animator;
    public Paint paint;

    /**
     * Size that the cached ringPath was built for; draw compares the bounds against them.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;
    public int rotation = 0;
    public Path ringPath = new Path();
    private int baseAlpha = 255;

    public LoadingDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);

        // Counts from 30 to 3600 over 10 s with linear timing (a null interpolator) and restarts
        // endlessly: about ten turns, close to one per second.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // The spoke radius scales with width and is never below 1 px; for width 220, d is 10.
        float d = Math.max(1, width / 22.0f);

        if (lastWidth != width || lastHeight != height) {
            ringPath.reset();
            // A capsule on the centre line from x = width - 5d to width - d: two end circles of
            // radius d joined by a rectangle. At width 220 it spans 170 to 210.
            ringPath.addCircle(width - d, height / 2.0f, d, Path.Direction.CW);
            ringPath.addRect(width - 5 * d, height / 2.0f - d, width - d, height / 2.0f + d, Path.Direction.CW);
            ringPath.addCircle(width - 5 * d, height / 2.0f, d, Path.Direction.CW);

            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();

        // twelve spokes with increasing alpha
        canvas.rotate(rotation, width / 2.0f, height / 2.0f);
        for (int i = 0; i < 12; ++i) {
            // Alpha rises by 17 per spoke from 68 to 255, so each spoke is brighter than the previous
            // one, scaled by the drawable's alpha.
            paint.setAlpha((i + 4) * 17 * baseAlpha / 255);
            canvas.rotate(30, width / 2.0f, height / 2.0f);
            canvas.drawPath(ringPath, paint);
        }

        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // Kept so draw can scale each spoke's alpha, since the paint's alpha is overwritten per
        // spoke.
        baseAlpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // The running check keeps a second start from adding the update listener twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Removing the listeners stops onAnimationUpdate from invalidating a stopped drawable.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // snap to 30 degree steps
        rotation = (int)valueAnimator.getAnimatedValue() / 30 * 30;
        invalidateSelf();
    }
}
