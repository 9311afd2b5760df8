package app.recycler;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * 防抖 点击事件
 * 并快速拿到点击事件后的 view
 */
public final class ThrottledClickListener implements View.OnClickListener {
    /**
     * Shared holder whose element field keeps the time of the last accepted click; listeners given the
     * same holder throttle together.
     */
    public final Ref.LongRef lastClickTime;
    public final long intervalMillis;
    public final Function1 block;
    public final View target;

    public ThrottledClickListener(Ref.LongRef lastClickTime, long intervalMillis, Function1 block, View target) {
        this.lastClickTime = lastClickTime;
        this.intervalMillis = intervalMillis;
        this.block = block;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // Runs block only when more than intervalMillis has passed. With interval 500 and last
        // click at 1000, a click at 1500 is dropped and one at 1501 runs.
        if (now - lastClickTime.element > intervalMillis) {
            // The time is stored before block runs, so a click fired from inside block is already
            // throttled.
            lastClickTime.element = now;
            block.invoke(target);
        }
    }
}
