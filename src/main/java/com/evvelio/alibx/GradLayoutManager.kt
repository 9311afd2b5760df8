/*
 * Grid layout manager whose scrolling can be turned off per axis at construction. A locked axis
 * always reports that it cannot scroll; an unlocked axis leaves the answer to the superclass.
 */
package com.evvelio.alibx

import android.content.Context

class GradLayoutManager(private val verticalLocked: Boolean, private val horizontalLocked: Boolean,
                        spanCount: Int, orientation: Int, context: Context)
    : GridLayoutManager2(context, spanCount, orientation, false) {

    /** 是否允许垂直方向滑动 */
    override fun canScrollVertically(): Boolean {
        if (verticalLocked) return false
        return super.canScrollVertically()
    }

    /** 是否允许水平方向滑动 */
    override fun canScrollHorizontally(): Boolean {
        if (horizontalLocked) return false
        return super.canScrollHorizontally()
    }

}
