/*
 * A single-span grid layout manager that only subclasses can construct. It swallows any Exception
 * thrown while laying out children, so the list keeps running.
 */
package com.meldano.putonghua.plibx

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class GridLayoutManager2 protected constructor() : GridLayoutManager(null, 1) {
    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
    ) {
        // Layout errors are ignored instead of crashing
        try {
            // Only Exception is caught, so Error subclasses still propagate.
            super.onLayoutChildren(recycler, state)
        } catch (ignored: Exception) {
        }
    }
}
