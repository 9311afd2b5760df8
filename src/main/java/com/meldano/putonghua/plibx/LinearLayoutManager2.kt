package com.meldano.putonghua.plibx

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Linear counterpart of GridLayoutManager2. Only Exception subclasses are caught, so an Error
 * thrown during layout still crashes the app.
 */
open class LinearLayoutManager2 : LinearLayoutManager {

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout,
    )

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
    ) {
        // Layout errors are ignored instead of crashing
        try {
            super.onLayoutChildren(recycler, state)
        } catch (ignored: Exception) {
        }
    }
}

/**
 * Gives the list a LinearLayoutManager2: vertical, or horizontal with [hScrollable];
 * [reverseLayout] lays the items out from the end.
 */
fun RecyclerView.setLinearLayoutManager(hScrollable: Boolean = false, reverseLayout: Boolean = false) {
    layoutManager = LinearLayoutManager2(
        context,
        if (hScrollable) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
        reverseLayout,
    )
}
