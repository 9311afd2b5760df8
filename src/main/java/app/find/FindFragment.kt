/*
 * Shows the message list in pages of 20 and keeps the loading, content, empty and error states in
 * step with each answer. A refresh or a retry asks for the first page and replaces the rows, a
 * load-more asks for the next page and appends, and an empty further page marks the end. The
 * adapter receives this fragment as its NoticeOwner and gets its two row holders back through
 * noticeHolder and timeHolder. Both request callbacks return early once the view is gone, so a
 * late answer touches no binding.
 */
package app.find

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ad.popup.AdInfo
import app.callback.MessageItemClickListener
import app.callback.NoticeListAdapter
import app.callback.NoticeMessageParser
import app.callback.NoticeOwner
import app.callback.TitledJsonModel
import app.common.ApiResponse
import app.common.AppUtils2
import app.common.BasePageFragment
import app.common.RefreshLayoutAdapter
import app.consumer.BindingViewHolder
import org.json.JSONException
import app.data.entity.BaseItem
import app.eval.result.ViewUtils
import app.recycler.JsonUtils
import app.ui.binding.FmFindBinding
import app.ui.binding.HolderMsgListBinding
import app.ui.binding.HolderMsgTimeBinding
import com.meldano.putonghua.main.AcyMain
import org.json.JSONObject

/**
 * The discover tab (AcyMain tab 2, 发现): the message centre's list, notice.message in pages of
 * 20 — time headers and messages (NoticeMessageParser) in NoticeListAdapter. A message opens its
 * url, or first asks find.before and then opens a link or the image popup
 * (MessageItemClickListener), as the message centre (AcMsgList) does.
 */
class FindFragment : BasePageFragment<FmFindBinding>(), NoticeOwner {

    /**
     * Created on first use with this fragment as owner, so the adapter asks it for row holders.
     */
    val adapter: NoticeListAdapter by lazy { NoticeListAdapter(this) }

    override fun noticeHolder(parent: ViewGroup): RecyclerView.ViewHolder = MsgHolder(parent)

    override fun timeHolder(parent: ViewGroup): RecyclerView.ViewHolder = TimeHolder(parent)

    /**
     * The binding is inflated without attaching; when attachToParent is true it is added by hand,
     * and container must then be non-null.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding? {
        val binding = FmFindBinding.inflate(inflater, container, false)
        if (attachToParent) container!!.addView(binding.root)
        return binding
    }

    override fun initView() {
        // The status bar spacer gets its height only under AcyMain; elsewhere it keeps its layout
        // height.
        if (parentActivity is AcyMain) {
            binding.vStatusBar.layoutParams.height = AppUtils2.getStatusBarHeight(parentActivity)
        }
        // A retry from the state layout reloads from the first page.
        binding.state.setOnRetryListener { loadMessages(true) }
        binding.rv.layoutManager = LinearLayoutManager(parentActivity)
        binding.rv.adapter = adapter
        // Pull-to-refresh restarts from the first page; load-more asks for the page after the last
        // one loaded.
        binding.srl.setOnRefreshListener { loadMessages(true) }
        binding.srl.setOnLoadMoreListener { loadMessages(false) }
        adapter.listener = RefreshLayoutAdapter(binding.srl)
        // Stays hidden until an answer shows the list empty.
        binding.lyEmpty.visibility = View.GONE
    }

    override fun onLoad() {
        binding.state.showLoading()
        loadMessages(true)
    }

    /** notice.message {page_index, page_size: 20}: the first page on refresh, else the next one. */
    fun loadMessages(refresh: Boolean) {
        val params = JSONObject()
        try {
            // The adapter's page info chooses the index from refresh; putting an int under a fixed
            // key cannot throw here, so the catch stays empty.
            params.put("page_index", adapter.pageInfo.nextPage(refresh))
            params.put("page_size", 20)
        } catch (e: JSONException) {
        }
        // The answer can arrive after the view is destroyed; returning early then keeps the
        // callbacks away from a binding that no longer exists.
        ViewUtils.request("notice.message", params, { response: ApiResponse ->
            if (view == null) return@request
            val items = ArrayList<Any>()
            response.data?.optJSONArray("content")?.let { array -> JsonUtils.forEach(array, NoticeMessageParser(items)) }
            val rows = items.filterIsInstance<BaseItem>().toMutableList()
            // A refresh replaces every row even when the page is empty. A non-empty further page
            // is appended, and an empty one ends paging.
            if (refresh) {
                adapter.resetItems(rows)
            } else if (rows.isNotEmpty()) {
                adapter.appendItems(rows)
            } else {
                // An empty further page: nothing more to load.
                adapter.finishLoading(false)
                binding.srl.setNoMoreData(true)
            }
            // The empty view follows the whole list after the update, not just this page.
            binding.lyEmpty.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
            binding.state.showContent()
        }, { err: String ->
            if (view == null) return@request
            // finishLoading(refresh) ends whichever indicator was running. The error state
            // replaces the screen only when no rows are shown; otherwise the list stays and only
            // the toast appears.
            AppUtils2.showToast(err)
            adapter.finishLoading(refresh)
            if (adapter.items.isEmpty()) binding.state.showError()
        })
    }

    inner class MsgHolder(vp: ViewGroup) : BindingViewHolder<AdInfo, HolderMsgListBinding>(
        HolderMsgListBinding.inflate(ViewUtils.layoutInflater(vp), vp, false), { _, vb, entity ->
            vb.tvTitle.text = entity.title
            vb.tvContent.text = entity.content
            /**
             * A new listener is set at each bind, so a recycled card opens the message it
             * currently shows.
             */
            vb.cardView.setOnClickListener(MessageItemClickListener(vb.cardView.context, entity))
        })

    inner class TimeHolder(vp: ViewGroup) : BindingViewHolder<TitledJsonModel, HolderMsgTimeBinding>(
        HolderMsgTimeBinding.inflate(ViewUtils.layoutInflater(vp), vp, false), { _, vb, entity ->
            vb.tvTime.text = entity.title
        })
}
