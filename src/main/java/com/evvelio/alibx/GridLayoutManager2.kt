/*
 * Runs the standard grid layout but throws away any Exception raised while laying out children.
 */
package com.evvelio.alibx

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 忽略 onLayoutChildren 中抛出的异常
 */
open class GridLayoutManager2 : GridLayoutManager {
    constructor(context: Context, spanCount: Int, @RecyclerView.Orientation orientation: Int, reverseLayout: Boolean) : super(context, spanCount, orientation, reverseLayout)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // A caught exception ends the layout pass without reporting anything, leaving whatever was
        // placed before the failure.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) { }
    }
}
