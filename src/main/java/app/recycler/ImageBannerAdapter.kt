/*
 * Banner adapter for images: each holder's ShapeableImageView is filled by the caller's binder
 * with the mapped item.
 */
package app.recycler

import android.view.ViewGroup
import com.google.android.material.imageview.ShapeableImageView

class ImageBannerAdapter(
    private val binder: (ShapeableImageView.(item: Any?) -> Unit)
) : BannerAdapter<Any?, PlaceholderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        return PlaceholderViewHolder(parent)
    }

    override fun bindItem(holder: PlaceholderViewHolder, position: Int) {
        // An index outside items leaves the view as it was.
        if (position < 0 || position >= items.size) return
        val imageView = holder.itemView as ShapeableImageView
        binder(imageView, items[position])
    }

}
