/*
 * Shows a site finder page in two stages. loadHeader requests sites.index, and SitesIndexCallback
 * fills the province card and tips and makes the card open the province picker. Choosing a
 * province writes its id into contentText's tag and calls loadSites, which requests one page of
 * sites.query. Refresh and load-more stay disabled until that first loadSites call. Header
 * failures show the outer error state, and query failures show the list's own error state.
 */
package app.find

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.common.ApiResponse
import app.common.BasePageFragment
import app.common.RefreshLayoutAdapter
import app.consumer.BindingViewHolder
import app.consumer.ValueCallback2
import app.eval.result.ViewUtils
import app.recycler.JsonUtils
import app.ui.binding.HolderSiteItemBinding
import app.ui.binding.HolderSiteTitleBinding
import app.ui.binding.RefreshListBinding3
import com.bumptech.glide.Glide
import com.evvelio.alibx.StateLayout
import com.meldano.putonghua.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.meldano.putonghua.main.App
import com.meldano.putonghua.plibx.setLinearLayoutManager
import org.json.JSONException
import org.json.JSONObject

class SiteListFragment : BasePageFragment<RefreshListBinding3>() {
    /**
     * Lazy and held by the fragment, so the adapter is built once and reused if the view is
     * created again.
     */
    private val adapterLazy = lazy {
        SitesAdapter(this@SiteListFragment)
    }

    val adapter
        get() = adapterLazy.value

    /**
     * The page (layout fm_site_list): the outer state layout (root and errorState), the province
     * card (coverImage its icon, titleText the page title, subtitleText the card's title,
     * contentText the chosen province), the tips line (iconImage, footerText), and the list in
     * emptyState.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attach: Boolean
    ): RefreshListBinding3 {
        // Inflated without attaching and added by hand only when attach is true, in which case
        // container must not be null.
        val view = inflater.inflate(R.layout.fm_site_list, container, false)
        if (attach) container!!.addView(view)
        // The layout root must be a StateLayout. It is passed twice, serving as both root and
        // errorState.
        val state = view as StateLayout
        return RefreshListBinding3(
            state,
            view.findViewById<CardView>(R.id.siteCard),
            view.findViewById<ImageView>(R.id.siteLocIcon),
            view.findViewById<ImageView>(R.id.siteRemindIcon),
            view.findViewById<RecyclerView>(R.id.siteList),
            view.findViewById<SmartRefreshLayout>(R.id.siteRefresh),
            view.findViewById<StateLayout>(R.id.siteEmptyState),
            state,
            view.findViewById<TextView>(R.id.siteTitle),
            view.findViewById<TextView>(R.id.siteLocTitle),
            view.findViewById<TextView>(R.id.siteLocValue),
            view.findViewById<TextView>(R.id.siteRemind),
        )
    }

    override fun onLoad() {
        loadHeader()
    }

    fun loadHeader() {
        val ps = ArrayList<String>()
        val ts = ArrayList<Any>()
        // Sends an empty parameter object. On failure the whole page shows its error state, whose
        // retry calls loadHeader again.
        ViewUtils.request(
            "sites.index",
            params = JSONObject(),
            success = SitesIndexCallback(this),
            failed = { mJson ->
                binding.errorState.showError()
                App.toastValue(mJson)
            }
        )
    }

    override fun initView() {
        binding.run {
            errorState.setOnRetryListener { loadHeader() }
            emptyState.setOnRetryListener { loadSites(true) }
            // The list area starts on its content view, so no error or empty view shows before the
            // first query.
            emptyState.showContent()

            refreshLayout.run {
                setOnRefreshListener { loadSites(true) }
                setOnLoadMoreListener { loadSites(false) }
                adapter.listener = RefreshLayoutAdapter(this)
                // Both gestures start off, so nothing can query before loadSites enables them.
                setEnableRefresh(false)
                setEnableLoadMore(false)
            }
            list.run {
                setLinearLayoutManager()
                adapter = this@SiteListFragment.adapter
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State,
                    ) {
                        // Adds 12dp below the last item only. For example, with 5 items only the
                        // child at layout position 4 gets the margin.
                        if (this@SiteListFragment.adapter.items.size - 1 == parent.getChildLayoutPosition(view)) {
                            outRect.bottom = ViewUtils.dpToPx(12f)
                        }
                    }
                })
            }
        }
    }

    fun loadSites(refresh: Boolean) {
        binding.refreshLayout.apply {
            // Enabled on every call; the first call comes from a province pick or from the list's
            // retry.
            setEnableRefresh(true)
            setEnableLoadMore(true)
        }
        // The province name shown at request time goes to SiteQueryCallback along with refresh.
        val script = binding.contentText.text.toString()
        val ps = ArrayList<String>()
        val ts = ArrayList<Any?>()
        val params = JSONObject().apply {
            // The tag holds the province id written by ProvinceClickListener.
            val value = binding.contentText.tag.toString()
            try {
                put("province", value)
                ps.add("province");ts.add(value)
            } catch (e: JSONException) {
            }
            // The adapter's pageInfo turns refresh into the page index to request.
            val next = adapter.pageInfo.nextPage(refresh)
            try {
                put("page_index", next)
                ps.add("page_index");ts.add(next) // 页码
            } catch (e: JSONException) {
            }
            // Each request asks for 20 sites per page.
            val pageSize = 20
            try {
                put("page_size", pageSize)
                ps.add("page_size");ts.add(pageSize) // 分页数量
            } catch (e: JSONException) {
            }
        }
        // Failure goes to SitesErrorCallback, which shows the list's error state and toasts the
        // message.
        ViewUtils.request(
            "sites.query",
            params = params,
            success = SiteQueryCallback<Any>(this, script, refresh),
            failed = SitesErrorCallback(this)
        )
    }

    override fun releaseViews() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class SitesIndexCallback(val fragment: SiteListFragment) : ValueCallback2<ApiResponse> {
        override fun accept(it: ApiResponse) {
            // Missing text fields become empty strings through optString. A missing options array
            // leaves the parsed list null.
            val item = it.data?.optJSONObject("content")?.let {
                val title = it.optString("title")
                val locTitle = it.optString("province_title")
                val icon = it.optString("province_icon")
                val hint = it.optString("province_tips")
                val tipsText = it.optString("tips_title")
                val tipsIcon = it.optString("tips_icon")
                val pios = it.optJSONArray("options")?.let {
                    JsonUtils.parseArray(it, ParseOption.PARSER)
                }

                SearchQuery(
                    title,
                    locTitle,
                    icon,
                    hint,
                    tipsText,
                    tipsIcon,
                    pios
                )
            }
            // Without a content object the card stays unfilled and without a click listener, yet
            // the error state is still cleared below.
            if (item != null) {
                fragment.binding.apply {
                    titleText.text = item.title
                    Glide.with(coverImage).load(item.icon).into(coverImage)
                    subtitleText.text = item.locTitle
                    contentText.hint = item.hint
                    Glide.with(iconImage).load(item.tipsIcon).into(iconImage)
                    footerText.text = item.tipsText
                    // The callback passes itself so the listener can reach the fragment's binding
                    // and loadSites.
                    card.setOnClickListener(ProvinceClickListener(item, this@SitesIndexCallback))
                }
            }
            fragment.binding.errorState.showContent()
        }
    }

    /**
     * Row holder that puts a SiteTitle's title into its inflated title view.
     */
    class TitleHolder(vg: ViewGroup) : BindingViewHolder<SiteTitle, HolderSiteTitleBinding>(
        HolderSiteTitleBinding.inflate(ViewUtils.getLayoutInflater(vg), vg, false),
        { _, vb, entity ->
            vb.tvTitle.text = entity.title
        }
    )

    /**
     * Row holder for a SiteInfo. It loads the location and phone icons with Glide and sets the
     * trimmed title, location and phone text; a null value leaves the view empty.
     */
    class SiteHolder(vg: ViewGroup) : BindingViewHolder<SiteInfo, HolderSiteItemBinding>(
        HolderSiteItemBinding.inflate(ViewUtils.getLayoutInflater(vg), vg, false),
        { _, vb, entity ->
            Glide.with(vb.ivLoc).load(entity.locIcon).into(vb.ivLoc)
            Glide.with(vb.ivTel).load(entity.telIcon).into(vb.ivTel)
            vb.tvTitle.text = entity.title?.trim()
            vb.tvLoc.text = entity.loc?.trim()
            vb.tvTel.text = entity.tel?.trim()
        }
    )
}
