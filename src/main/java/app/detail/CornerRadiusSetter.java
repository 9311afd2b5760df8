/*
 * Sets a GradientDrawable's corner radii and fill when it is invoked as a Kotlin Function1, using
 * the radius given at construction.
 */
package app.detail;

import android.graphics.drawable.GradientDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Styles the GradientDrawable passed in (the update dialog's rounded background).
 */
public final class CornerRadiusSetter implements Function1<GradientDrawable, Unit> {

    public final int radius;

    public CornerRadiusSetter(final int radius) {
        this.radius = radius;
    }

    @Override
    public final Unit invoke(final GradientDrawable drawable) {
        int radius = this.radius;
        // Only the two bottom corners are rounded.
        float[] radii = new float[8];
        // The array holds x and y radii in pairs for top-left, top-right, bottom-right and
        // bottom-left, so indices 0 to 3 keep the top corners square.
        radii[0] = 0.0f;
        radii[1] = 0.0f;
        radii[2] = 0.0f;
        radii[3] = 0.0f;
        float corner = radius;
        radii[4] = corner;
        radii[5] = corner;
        radii[6] = corner;
        radii[7] = corner;
        drawable.setCornerRadii(radii);
        // -1 is 0xFFFFFFFF, an opaque white fill.
        drawable.setColor(-1);
        return Unit.INSTANCE;
    }
}
