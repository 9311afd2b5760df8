package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.PushRegistrar.BaseItemAdapter
import app.data.entity.BaseItem

/**
 * 适配器类
 */
class NoticeListAdapter(
    private val owner: NoticeOwner
) : BaseItemAdapter() {
    /**
     * Only the notice_message_item view type gets a NoticeHolder. Every other type, unknown ones
     * included, falls back to ItemHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == BaseItem.viewTypeOf("notice_message_item")) owner.outer.NoticeHolder(parent)
        else owner.outer.ItemHolder(parent)
    }
}
