package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.PushRegistrar
import app.data.entity.BaseItem

/**
 * 适配器类
 */
class NoticeListAdapter(
    private val owner: NoticeOwner
) : PushRegistrar.MultiTypeAdapter() {
    /**
     * Only the notice_message_item view type gets a notice holder. Every other type, unknown
     * ones included, falls back to the time holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == BaseItem.styleIndexOf("notice_message_item")) owner.noticeHolder(parent)
        else owner.timeHolder(parent)
    }
}
