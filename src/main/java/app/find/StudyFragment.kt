/*
 * Study tab page. It loads the study.index list on every resume, on pull-to-refresh and on retry.
 * Each content object whose style names an IndexAdapter2.ItemType becomes a row, and the rows are
 * shown in a RecyclerView. initView must run before any load, because it attaches the adapter and
 * the listeners to the views that the callbacks update. A scroll listener keeps a running offset
 * and tints the title text once the list moves away from its starting position.
 */
package app.find

import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.common.ApiResponse
import app.common.BasePageFragment
import app.common.RefreshStateAdapter
import app.consumer.ValueCallback2
import app.eval.result.ViewUtils
import app.index.adapter.DifficultyItem
import app.index.adapter.IndexAdapter2
import app.index.adapter.SpecialItem
import app.recycler.ItemData
import app.recycler.JsonUtils
import app.ui.binding.StateTextRefreshBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import kotlin.math.abs

class StudyFragment : BasePageFragment<StateTextRefreshBinding>() {

    /**
     * True while the title is tinted. The scroll listener changes the color only when this flag
     * flips, not on every scroll event.
     */
    private var scrolledDown = false
    private val vb: StateTextRefreshBinding get() = binding
    private val adapter: IndexAdapter2 by lazy { IndexAdapter2() }
    /**
     * Inflates without attaching, and adds the root to the container only when attachToParent is
     * true; a null container with attachToParent set throws.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding? {
        val binding = StateTextRefreshBinding.inflate(inflater, container, false)
        if (attachToParent) container!!.addView(binding.root)
        return binding
    }

    override fun initView() {
        MobclickAgent.onEvent(parentActivity, "study")
        // Sizes the divider to the status bar height.
        val height = ViewUtils.getStatusBarHeight(context)
        val layoutParams: ViewGroup.LayoutParams? = vb.divider.getLayoutParams()
        layoutParams!!.height = height
        vb.divider.setLayoutParams(layoutParams)
        vb.state.setOnRetryListener { loadStudyData() }
        vb.refresh.setOnRefreshListener { refreshLayout: RefreshLayout -> loadStudyData() }
        adapter.listener = RefreshStateAdapter(vb.refresh)
        vb.recycler.setLayoutManager(LinearLayoutManager(context))
        vb.recycler.setAdapter(adapter)
        vb.recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Only the last item gets 12dp of bottom space.
                outRect.bottom = if (position == adapter.items.size - 1) ViewUtils.dpInt(12f) else 0
            }
        })
        vb.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var offsetY = 0
            // Tint applied to the title while the list is scrolled.
            val bgColor = -0x90807
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Sums every dy since the listener was attached. For example, scrolling down 30
                // and then up 30 brings offsetY back to 0.
                offsetY = offsetY - dy
                // Integer offsets make these tests asymmetric. The tint appears once the offset is
                // 2 or more away from 0, and it clears only when the offset is exactly 0; an
                // offset of 1 changes nothing.
                if (!scrolledDown && abs(offsetY) > 1) {
                    scrolledDown = true
                    vb.text.setBackgroundColor(bgColor)
                } else if (scrolledDown && abs(offsetY) < 1) {
                    scrolledDown = false
                    vb.text.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        })
    }

    fun loadStudyData() {
        val items: List<Any?> = ArrayList<Any?>()
        val statuses: List<Any?> = ArrayList<Any?>()
        // The empty JSONObject sends no request parameters.
        ViewUtils.postRequest("study.index", JSONObject(),
                ValueCallback2<ApiResponse> { response: ApiResponse ->
                    val newItems: MutableList<ItemData> = ArrayList<ItemData>()
                    val rst = if (response.data != null) response.data!!.optJSONArray("content") else null
                    if (rst != null) {
                        JsonUtils.forEachObject(rst) { obj: JSONObject? ->
                            if (obj != null) {
                                val style: String? = obj.optString("style")
                                // Styles that match no ItemType name are skipped, so unknown row
                                // types never reach valueOf, which would throw.
                                if (style != null && IndexAdapter2.ItemType.values().map(Enum<IndexAdapter2.ItemType>::name).contains(style)) {
                                    // The when has no else branch, so it must cover every ItemType
                                    // value; a new enum value needs a branch here.
                                    newItems.add(when (IndexAdapter2.ItemType.valueOf(style)) {
                                        IndexAdapter2.ItemType.index_special -> SpecialItem(obj)
                                        IndexAdapter2.ItemType.index_difficulty -> DifficultyItem(obj)
                                    })
                                }
                            }
                        }
                    }
                    // Each load (every resume) replaces the rows instead of appending them again.
                    adapter.setItemsAndNotify(newItems)
                    // The study index has no further pages to load.
                    vb.refresh.setEnableLoadMore(false)
                    vb.state.showContent()
                },
                ValueCallback2<String> { message: String ->
                    adapter.finishLoading(true)
                    // Load-more is switched off on both success and failure.
                    vb.refresh.setEnableLoadMore(false)
                    ViewUtils.showError(message)
                    vb.state.showError()
                })
    }

    /**
     * Reloads on every resume, so returning to the tab always refreshes the list.
     */
    override fun onResume() {
        super.onResume()
        loadStudyData()
    }

    override fun releaseViews() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
