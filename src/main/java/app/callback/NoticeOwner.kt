package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A page that shows the message list (the message centre, the discover tab): it makes the rows
 * NoticeListAdapter shows.
 */
interface NoticeOwner {
    /** The row of one message (style notice_message_item). */
    fun noticeHolder(parent: ViewGroup): RecyclerView.ViewHolder

    /** A time heading (style notice_message_time), and the row of any other style. */
    fun timeHolder(parent: ViewGroup): RecyclerView.ViewHolder
}
