/*
 * LinearLayoutManager whose layout pass catches any Exception thrown by the standard layout. A
 * failing pass then returns silently instead of propagating the error to RecyclerView.
 */
package com.evvelio.alibx

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class LinearLayoutManager2 constructor(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            // 忽略布局时抛出的异常
        }
    }

}
