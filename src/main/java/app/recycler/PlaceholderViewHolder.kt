/*
 * Holder whose item view is a new ShapeableImageView; ImageBannerAdapter casts itemView back to
 * that type.
 */
package app.recycler

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView

/**
 * Banner 图片项的 ViewHolder，itemView 为铺满的 ShapeableImageView
 */
class PlaceholderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ShapeableImageView(parent
    .context, null, 0).apply {
    /**
     * ViewPager2 requires its pages to fill the pager, hence MATCH_PARENT both ways.
     */
    layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)
}
)
