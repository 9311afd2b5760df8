/*
 * An adapter data observer that keeps a reference to its PagedAdapter.
 */
package app.consumer

import androidx.recyclerview.widget.RecyclerView

class PagingHelper(val adapter: PagedAdapter<*>) : RecyclerView.AdapterDataObserver()
