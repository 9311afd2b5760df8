/*
 * Click listener whose onClick does nothing for mode 0 or 1. Any other mode throws a
 * NullPointerException; such an object can only come from the public constructor, since the two
 * shared instances use 0 and 1.
 */
package unnamed;

import android.view.View;

public final class ConstantClickListener implements View.OnClickListener {
    public static final ConstantClickListener ZERO_INSTANCE = new ConstantClickListener(0);
    public static final ConstantClickListener ONE_INSTANCE = new ConstantClickListener(1);

    public final int mode;

    public ConstantClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if(mode != 0) {
        if(mode == 1) {
        }
        else {
            throw (null);
        }
        }
        else {
            return;
        }
    }
}
