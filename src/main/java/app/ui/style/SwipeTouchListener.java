/*
 * Watches touches on a RecyclerView and takes over a gesture that starts on a SwipeCallback holder
 * and moves sideways past the touch slop before moving vertically past it. onInterceptTouchEvent
 * records the down point and the target and returns true once it claims the gesture, after which
 * RecyclerView sends the rest of it to onTouchEvent. onTouchEvent passes horizontal deltas to the
 * holder, tracks velocity and, on release, either sends the holder to an edge or lets it settle.
 * The intercepted flag and target are shared by both methods and reset when a gesture ends.
 */
package app.ui.style;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchListener implements RecyclerView.OnItemTouchListener {

    public VelocityTracker velocityTracker;
    public float touchSlop;
    public float downX;
    public float downY;

    public SwipeCallback target;

    public SwipeTouchListener(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        // The platform's minimum distance in pixels before a move counts as a drag, scaled for the
        // screen density.
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A down starts a new gesture, so a flag left set by an earlier one is cleared here.
            if (intercepted) {
                intercepted = false;
            }
            // A touch on no child, or on a holder that is not a SwipeCallback, sets intercepted so
            // later moves of this gesture are ignored.
            View itemView = rv.findChildViewUnder(e.getX(), e.getY());
            if (itemView == null) {
                intercepted = true;
            } else {
                RecyclerView.ViewHolder holder = rv.findContainingViewHolder(itemView);
                if (holder instanceof SwipeCallback) {
                    target = (SwipeCallback) holder;
                    downX = e.getX();
                    downY = e.getY();
                } else {
                    intercepted = true;
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (intercepted) {
                return false;
            }
            // Vertical movement is checked first, so a diagonal drag that passes the slop on both
            // axes in one event is left to the list.
            float dY = Math.abs(e.getY() - downY);
            if (dY > touchSlop) {
                intercepted = true;
                return false;
            }
            float dx = Math.abs(e.getX() - downX);
            if (dx > touchSlop) {
                // Resets downX to the capture point so the first slideX delta counts from here,
                // not from the down point.
                downX = e.getX();
                intercepted = true;
                // A new tracker for each captured gesture; onTouchEvent recycles it on up or
                // cancel.
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(e);
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            intercepted = false;
        }
        return false;
    }

    /**
     * True both after a gesture was claimed and after one was given up; either way, further moves
     * in that gesture are not examined.
     */
    public boolean intercepted;

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        int action = e.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            velocityTracker.addMovement(e);
            // Moves of one pixel or less keep downX, so small steps add up. For example, two moves
            // of 0.6 px reach 1.2, and slideX then gets 1 after truncation.
            if (Math.abs(downX - e.getX()) > 1) {
                target.slideX((int) (downX - e.getX()));
                downX = e.getX();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A unit of 300 gives pixels per 300 ms, so the 400 threshold is about 1333 px per
            // second.
            velocityTracker.computeCurrentVelocity(300);
            float xVelocity = velocityTracker.getXVelocity();
            velocityTracker.recycle();
            // Velocity at or below -400 calls slideToEdge(false), at or above 400 calls
            // slideToEdge(true), and anything in between calls onTouchOver.
            if (xVelocity <= -400) {
                target.slideToEdge(false);
            } else if (xVelocity >= 400) {
                target.slideToEdge(true);
            } else {
                target.onTouchOver();
            }
            intercepted = false;
            // Cleared so the next down picks its own target.
            target = null;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Implemented by view holders that accept swipes; slideX gets the x change since the last
     * call, positive when the finger moved left.
     */
    public interface SwipeCallback {
        void slideX(int slider);

        void slideToEdge(boolean left);

        void onTouchOver();
    }
}
