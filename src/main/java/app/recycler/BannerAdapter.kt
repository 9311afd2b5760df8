/*
 * Base adapter for a looping banner. With loop on and items present, it reports four extra
 * positions, two padding copies at each end. positionMapper turns each adapter position into a
 * data index before bindItem runs.
 */
package app.recycler

import androidx.recyclerview.widget.RecyclerView

abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var loop: Boolean = true // 轮播
    internal var items: MutableList<T> = mutableListOf()

    /**
     * With 5 items there are 9 positions: 0→3, 1→4, 2..6→0..4, 7→0, 8→1. With loop off the
     * position is returned unchanged.
     */
    var positionMapper: (Int.()-> Int) = {
        // position of actual data
        var viewHolderPosition = this
        val size = items.size
        if (loop) {
            // A single item maps every position to 0.
            if (size == 1) {
                viewHolderPosition = 0
            } else {
                viewHolderPosition = when (viewHolderPosition) {
                    0                -> size - 2
                    1                -> size - 1
                    size + 2      -> 0
                    size + 3      -> 1
                    else             -> viewHolderPosition - 2
                }
            }
        }
        viewHolderPosition
    }

    override fun getItemCount(): Int {
        return items.size + if (loop && items.isNotEmpty()) 4 else 0
    }

    final override fun onBindViewHolder(holder: VH, position: Int) {
        bindItem(holder, positionMapper(position))
    }

    abstract fun bindItem(holder: VH, position: Int)
}
