/*
 * Chooses a row layout by the item's class: a SiteTitle heading or a site row, with both holders
 * built by SiteListFragment.
 */
package app.find

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consumer.PagedAdapter

/**
 * The paged test-site list: SiteTitle rows are headings, SiteInfo rows sites.
 */
class SitesAdapter(private val fragment: SiteListFragment) : PagedAdapter<Any>() {

    /**
     * Any item that is not a SiteTitle gets the site type, so an item of another class would be
     * bound as a site.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is SiteTitle) TYPE_TITLE else TYPE_SITE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_TITLE) SiteListFragment.TitleHolder(parent) else SiteListFragment.SiteHolder(parent)

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_SITE = 1
    }
}
