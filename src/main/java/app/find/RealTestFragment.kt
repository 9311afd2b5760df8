/*
 * Hosts a refreshable list whose pages are loaded by the AcRealTest activity, not by the fragment.
 * Pull-to-refresh and load-more both call the host's loadPage. Once its views exist, the fragment
 * asks the host to bind the page data. The adapter is a ContentLoader that builds rows with
 * ZiItemFactory. Under any other host, both refresh gestures do nothing.
 */
package app.find

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.BasePageFragment
import app.common.RefreshStateAdapter
import app.eval.result.ViewUtils
import app.ui.binding.RefreshButtonListBinding
import com.google.android.material.button.MaterialButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.meldano.putonghua.main.AcRealTest

class RealTestFragment : BasePageFragment<RefreshButtonListBinding>() {

    /**
     * Public so code outside the fragment can reach it; load-more reads its loadState.page.
     */
    val adapter by lazy { ContentLoader(ZiItemFactory) }

    /**
     * Unlike CollectFragment, the root here must be a LinearLayout and the refresh layout is a
     * child view; id names the first missing view in the exception.
     */
    override fun inflateBinding(inflater: LayoutInflater, vp: ViewGroup?, attachToRoot: Boolean): RefreshButtonListBinding {
        val view = inflater.inflate(2131427452, vp, false)
        if (attachToRoot) vp!!.addView(view)
        var id = 2131230872
        val button = view.findViewById<MaterialButton>(2131230872)
        if (button != null) {
            id = 2131231364
            val recycler = view.findViewById<RecyclerView>(2131231364)
            if (recycler != null) {
                id = 2131231419
                val refresh = view.findViewById<SmartRefreshLayout>(2131231419)
                if (refresh != null) {
                    return RefreshButtonListBinding(view as LinearLayout, button, recycler, refresh)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun initView() {
        binding.refresh.apply {
            // Refresh passes true and page 1. Load-more passes false and the next page index.
            setOnRefreshListener { if (requireActivity() is AcRealTest) (requireActivity() as AcRealTest).loadPage(true, 1) }
            // loadState.page holds the next page index the server gave.
            setOnLoadMoreListener { if (requireActivity() is AcRealTest) (requireActivity() as AcRealTest).loadPage(false, adapter.loadState.page) }
            // The adapter's listener wraps this same refresh layout.
            adapter.listener = RefreshStateAdapter(this)
        }

        binding.recycler.apply {
            addItemDecoration(TopSpaceDecoration())
            layoutManager = LinearLayoutManager(this@RealTestFragment.context)
            adapter = this@RealTestFragment.adapter
        }
        // The page data may have come before this view was made.
        (activity as? AcRealTest)?.bindPage(this)
    }

    override fun releaseViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Adds a 20dp gap above the first row only; every other row, and any view without an adapter
     * position, gets no extra offset.
     */
    internal class TopSpaceDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            if (pos == 0) outRect.top = ViewUtils.dpToPx(20f)
        }
    }
}
