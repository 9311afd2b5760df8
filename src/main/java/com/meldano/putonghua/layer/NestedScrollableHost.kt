package com.meldano.putonghua.layer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Only the first child is checked for scrollability.
 */
class NestedScrollableHost : FrameLayout {
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null
    private val parentViewPager: ViewPager2?
        get() {
            // Walks up to the nearest ViewPager2 ancestor. Without one, touches are left alone.
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    /**
     * Returns `true` if the child of this [NestedScrollableHost] can scroll in the
     * provided orientation, in the same way [View.canScrollHorizontally]
     * and [View.canScrollVertically] work. The direction checked is the opposite
     * sign of [delta].
     */
    private fun canScroll(orientation: Int, delta: Float): Boolean {
        // The sign is negated because a finger moving by +delta scrolls content the other way.
        // E.g. dx = +20 checks canScrollHorizontally(-1).
        val direction = -delta.sign.toInt()
        return when (orientation) {
            // 0 and 1 match ViewPager2's horizontal and vertical orientations.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        // This view never intercepts itself. It only toggles whether ancestors may.
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        val parentViewPager = parentViewPager ?: return

        // Get the orientation of the parent
        val orientation = parentViewPager.orientation

        // Early return if child can't scroll in same direction as parent
        if (!canScroll(orientation, -1f) && !canScroll(orientation, 1f)) {
            // If the child cannot scroll along the pager axis, every event returns here and
            // downX/downY stay stale.
            return
        }

        if (e.action == MotionEvent.ACTION_DOWN) {
            // Save initial coordinates
            downX = e.x
            downY = e.y

            // By default, assume that the child can scroll, disallow any intercepting
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - downX
            val dy = e.y - downY

            // Halving the pager-axis component means a gesture must move twice as far along it to
            // count as parallel. E.g. a horizontal pager with dx 30 and dy 20 scales to 15 against
            // 20, which is perpendicular.
            val scaledDx = dx.absoluteValue * (if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) .5f else 1f)
            val scaledDy = dy.absoluteValue * (if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) 1f else .5f)

            if (scaledDx > touchSlop.toFloat() || scaledDy > touchSlop.toFloat()) {
                // Two booleans are compared: the gesture is perpendicular when a horizontal pager
                // sees vertical dominance, or a vertical pager sees horizontal dominance.
                if (orientation == ViewPager2.ORIENTATION_HORIZONTAL == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (canScroll(
                            orientation,
                            if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) dx else dy
                        )
                    ) {
                        // Child can scroll, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }
}
