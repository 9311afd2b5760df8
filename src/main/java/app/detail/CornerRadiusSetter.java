package app.detail;

import android.graphics.drawable.GradientDrawable;

/**
 * Styles the GradientDrawable passed in and returns null.
 */
public final class CornerRadiusSetter implements w.n.b.l {

    public final int radius;

    public CornerRadiusSetter(final int radius) {
        this.radius = radius;
    }

    @Override
    public final Object k(final Object obj) {
        int radius = this.radius;
        GradientDrawable drawable = (GradientDrawable) obj;
        // Only the two bottom corners are rounded.
        float[] radii = new float[8];
        // setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Indices 4 to 7 are therefore the bottom pair.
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
        // -1 is 0xFFFFFFFF, which is opaque white.
        drawable.setColor(-1);
        return null;
    }
}
