/*
 * Shows a paged list of notice messages with pull-to-refresh and load-more. onCreate wires the
 * toolbar, the state layout's retry, the recycler and the refresh layout to loadMessages, then
 * starts the first load with refresh set to true. Each load sends a page_index taken from the
 * adapter's page info and a fixed page_size of 20 to the "notice.message" request, then replaces
 * or appends the adapter's rows. The class implements NoticeOwner and passes itself to
 * NoticeListAdapter, supplying MsgHolder and TimeHolder through noticeHolder and timeHolder.
 */
package com.meldano.putonghua.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ad.popup.AdInfo
import app.callback.MessageItemClickListener
import app.callback.NoticeListAdapter
import app.callback.NoticeMessageParser
import app.callback.NoticeOwner
import app.callback.TitledJsonModel
import app.common.AppUtils2
import app.common.RefreshLayoutAdapter
import app.consumer.BindingViewHolder
import app.data.entity.BaseItem
import app.eval.result.ViewUtils
import app.recycler.JsonUtils
import app.ui.binding.AcMsgListBinding
import app.ui.binding.HolderMsgListBinding
import app.ui.binding.HolderMsgTimeBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.meldano.comm.push.receiver.HuaweiService
import com.meldano.putonghua.plibx.setLinearLayoutManager
import com.evvelio.alibx.StateLayout
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject
import app.common.ViewBindingActivity as Base

// 消息
class AcMsgList : Base<AcMsgListBinding>(), NoticeOwner {
    /**
     * Lazy, so it is first created when onCreate attaches it to the recycler view, with this
     * activity as its NoticeOwner.
     */
    val adapter by lazy { NoticeListAdapter(this) }

    override fun noticeHolder(parent: ViewGroup): RecyclerView.ViewHolder = MsgHolder(parent)

    override fun timeHolder(parent: ViewGroup): RecyclerView.ViewHolder = TimeHolder(parent)

    /**
     * Binds an AdInfo row: its title and content fill the two text views, and a click on the card
     * passes this activity and the entity to MessageItemClickListener.
     */
    inner class MsgHolder(vp:ViewGroup): BindingViewHolder<AdInfo, HolderMsgListBinding>(vp.inflateMsg(), { _, vb, entity ->
        vb.tvTitle.text = entity.title
        vb.tvContent.text = entity.content
        vb.cardView.setOnClickListener(MessageItemClickListener(this@AcMsgList, entity))
    })
    /**
     * Binds a TitledJsonModel row by showing its title as the time text.
     */
    inner class TimeHolder(vp:ViewGroup): BindingViewHolder<TitledJsonModel, HolderMsgTimeBinding>(vp.inflateTime(), { _, vb, entity ->
        vb.tvTime.text = entity.title
    })

    /**
     * Builds the binding by hand: each required view is looked up in turn, and id is updated
     * before each lookup, so the first view that is missing is the one reported. For example, if
     * the recycler view lookup returns null, id still holds the recycler view's id and the
     * exception names that resource.
     */
    override fun createBinding(inflater: LayoutInflater): AcMsgListBinding {
        val view = inflater.inflate(2131427357, null, false)
        var id = 2131231126
        val imageView = view.findViewById<ImageView>(2131231126)
        if (imageView != null) {
            id = 2131231217
            val lyEmpty = view.findViewById<LinearLayout>(2131231217)
            if (lyEmpty != null) {
                id = 2131231364
                val recyclerView = view.findViewById<RecyclerView>(2131231364)
                if (recyclerView != null) {
                    id = 2131231419
                    val refreshLayout = view.findViewById<SmartRefreshLayout>(2131231419)
                    if (refreshLayout != null) {
                        id = 2131231449
                        val stateLayout = view.findViewById<StateLayout>(2131231449)
                        if (stateLayout != null) {
                            id = com.luck.picture.lib.R.id.toolbar
                            val toolbar = view.findViewById<Toolbar>(com.luck.picture.lib.R.id.toolbar)
                            if (toolbar != null) {
                                id = 2131231570
                                val textView = view.findViewById<TextView>(2131231570)
                                if (textView != null) {
                                    // The root is cast to LinearLayout, so the layout's root view
                                    // must be one or the cast throws.
                                    return AcMsgListBinding(view as LinearLayout, imageView, lyEmpty, recyclerView,
                                        refreshLayout, stateLayout, toolbar, textView)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The raw id is turned into its resource name
        // for the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewUtils.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        AppUtils2.setToolbarTitle(vb.toolbar, "消息中心")
        // Retrying from the error state reloads with refresh set to true.
        vb.stateLayout.setOnRetryListener { loadMessages(true) }
        vb.recyclerView.let {
            it.setLinearLayoutManager()
            it.adapter = adapter
        }
        vb.refreshLayout.let { rl ->
            rl.setOnRefreshListener { loadMessages(true) }
            // Load-more passes false, while pull-to-refresh passes true, so both gestures share
            // one loading path.
            rl.setOnLoadMoreListener { loadMessages(false) }
            // Ties the adapter's listener to this refresh layout through a RefreshLayoutAdapter.
            adapter.listener = RefreshLayoutAdapter(rl)
        }
        // Kept hidden until a successful load finds the adapter's item list empty.
        vb.lyEmpty.visibility = View.GONE

        loadMessages(true)
    }

    /***
     * 加载消息列表
     * 方法：notice.message
     */
    fun loadMessages(refresh: Boolean) {
        val keys = ArrayList<String>()
        val values = ArrayList<Any>()
        val params = JSONObject()

        // nextPage receives the refresh flag, which decides the page index that is sent.
        val pageIndex = adapter.pageInfo.nextPage(refresh)
        try {
            params.put("page_index", pageIndex)
            keys.add("page_index")
            values.add(pageIndex)
        } catch (e: JSONException) {}

        val pageSize: Int = 20
        try {
            params.put("page_size", pageSize)
            keys.add("page_size")
            values.add(pageSize)
        } catch (e: JSONException) {}

        ViewUtils.request("notice.message", params, {
            val items = ArrayList<Any>()
            // If data or its "content" array is absent, items stays empty. Otherwise each element
            // goes through NoticeMessageParser, which fills items.
            it.data?.optJSONArray("content")?.let { array -> JsonUtils.forEach(array, NoticeMessageParser(items)) }

            // Only BaseItem entries are kept; any other parsed objects are dropped.
            val rows = items.filterIsInstance<BaseItem>().toMutableList()
            // A refresh replaces all rows even when the page is empty, so an empty first page
            // clears the list and then shows lyEmpty.
            if (refresh) {
                adapter.setItems(rows)
                adapter.notifyDataSetChanged()
            } else if (rows.isNotEmpty()) {
                adapter.appendItems(rows)
            } else {
                // An empty further page: nothing more to load.
                adapter.finishLoading(false)
                vb.refreshLayout.setNoMoreData(true)
            }
            // Checked against the adapter's whole item list, so an empty later page leaves the
            // empty view hidden while earlier rows remain.
            vb.lyEmpty.visibility = (if (adapter.items.isEmpty()) View.VISIBLE else View.GONE)
            vb.stateLayout.showContent()

            // Runs after every successful load and passes 0 to setBadgeCount.
            HuaweiService.setBadgeCount(this, 0)

        }, { err: String ->
            AppUtils2.showToast(err)
            // The refresh flag is passed on, so the adapter can end whichever of refresh or
            // load-more was running.
            adapter.finishLoading(refresh)
            vb.stateLayout.showError()
        })
    }

}

/**
 * Inflates a message row into the parent without attaching it and checks the card and both text
 * views in turn, the same way createBinding does. The root must be a LinearLayout.
 */
private fun ViewGroup.inflateMsg(): HolderMsgListBinding {
    val view = ViewUtils.layoutInflater(this).inflate(2131427489, this, false)
    var id = 2131231231
    val cardView = view.findViewById<CardView>(2131231231)
    if (cardView != null) {
        id = 2131231553
        val tvContent = view.findViewById<TextView>(2131231553)
        if (tvContent != null) {
            id = 2131231691
            val tvTitle = view.findViewById<TextView>(2131231691)
            if (tvTitle != null) {
                return HolderMsgListBinding(view as LinearLayout, cardView, tvContent, tvTitle)
            }
        }
    }
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
}

private fun ViewGroup.inflateTime(): HolderMsgTimeBinding {
    val view = ViewUtils.layoutInflater(this).inflate(2131427490, this, false)
    Objects.requireNonNull(view, "rootView")
    // The layout's root must itself be a TextView, and it serves as both the root and the time
    // view.
    val textView = view as TextView
    return HolderMsgTimeBinding(textView, textView)
}
