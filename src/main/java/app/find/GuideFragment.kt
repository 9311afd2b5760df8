/*
 * Shows a guide screen with three tabs, each linked to one ViewPager2 page. inflateBinding builds
 * the binding by hand and checks the required views in order. initView uses that binding to round
 * the divider's top corners, install a page adapter and attach TabLayoutMediator for titles. It
 * also restyles tab titles as the selection changes. The listener is added only after the mediator
 * has filled and selected the tabs, so the first tab is styled directly.
 */
package app.find

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.eval.result.ViewUtils
import app.ui.binding.CoordinatorTabBinding
import app.common.BasePageFragment
import app.recycler.SpannableBuilder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.meldano.putonghua.R

class GuideFragment : BasePageFragment<CoordinatorTabBinding>() {

    /**
     * The size of this list sets both the page count and the tab count, and each title is taken by
     * position.
     */
    val tabTitles = listOf("考试内容", "等级划分", "考试流程")

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): CoordinatorTabBinding {
        // The view is inflated unattached and added by hand only when attachToRoot is set, so the
        // lookups below always run on rootView.
        val rootView = inflater.inflate(R.layout.fragment_guide, container, false)
        if (attachToRoot) container!!.addView(rootView)
        // missingId tracks the view being looked up, so the exception names the first view that is
        // absent. If tabs is missing, for example, the message names R.id.tabs.
        var missingId = R.id.iv_bg1
        val dividerView = rootView.findViewById<View>(R.id.iv_bg1)
        if (dividerView != null) {
            missingId = R.id.tabs
            val tabLayout = rootView.findViewById<TabLayout>(R.id.tabs)
            if (tabLayout != null) {
                missingId = R.id.view_pager2
                val viewPager = rootView.findViewById<ViewPager2>(R.id.view_pager2)
                if (viewPager != null) {
                    // The layout root must be a CoordinatorLayout, or this cast throws.
                    return CoordinatorTabBinding(rootView as CoordinatorLayout, dividerView, tabLayout, viewPager)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(missingId))
    }

    override fun initView() {
        // The binding returned by inflateBinding.
        val binding = this.binding
        binding.divider.setBackground(ViewUtils.shapeDrawable(init = CornerDrawableInit))

        val viewPager = binding.pager
        viewPager.setAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = tabTitles.size
            // The view type equals the position, so each page inflates its own layout.
            override fun getItemViewType(position: Int): Int = position
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Position 1 maps to item_guide_two and 2 to item_guide_three; 0 and any other
                // value map to item_guide_one.
                val layoutResId = when (viewType) {
                    1 -> R.layout.item_guide_two
                    2 -> R.layout.item_guide_three
                    else -> R.layout.item_guide_one
                }
                val inflatedView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false)
                return GuideViewHolder(inflatedView)
            }
            // The pages are static layouts, so nothing is bound.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        })

        val tabLayout = binding.tabs
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.setText(tabTitles[position])
        }.attach()

        tabLayout.addOnTabSelectedListener(TabSelectionListener())
        // The first tab starts out in the selected style
        val firstTab = tabLayout.getTabAt(0)
        firstTab?.let {
            val builder = SpannableBuilder()
            val tabText = it.getText().toString()
            builder.reset()
            builder.gravity = 0
            builder.text = tabText
            builder.size = 16
            builder.bold = true
            builder.color = 4280427042L.toInt()
            builder.underline = true
            // This gives the first tab the same style that onTabSelected would apply, underline
            // included.
            it.setText(builder.build())
        }
    }

    /**
     * The binding holds no listeners or resources here that need releasing.
     */
    override fun releaseViews() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets a white fill, with the first two of the four corners, top-left and top-right, rounded
     * to 15dp.
     */
    object CornerDrawableInit : (GradientDrawable) -> Unit {
        override fun invoke(drawable: GradientDrawable) {
            // The array holds x/y radius pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so only the two top corners are rounded.
            drawable.setCornerRadii(floatArrayOf(
                ViewUtils.dpToPxF(15.0f), ViewUtils.dpToPxF(15.0f), ViewUtils.dpToPxF(15.0f), ViewUtils.dpToPxF(15.0f),
                0.0f, 0.0f, 0.0f, 0.0f
            ))
            drawable.setColor(-1)
        }
    }

    /**
     * Rebuilds a tab's title whenever its state changes; the selected and unselected styles differ
     * only in the underline.
     */
    class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab != null) {
                val builder = SpannableBuilder()
                // toString keeps only the characters of the styled title, so the style is rebuilt
                // from scratch and never stacks.
                val text = tab.getText().toString()
                builder.reset()
                builder.gravity = 0
                builder.text = text
                builder.size = 16
                builder.bold = true
                builder.color = 4280427042L.toInt()
                builder.underline = true
                tab.setText(builder.build())
            }
        }

        /**
         * Same size, weight and color as the selected style, but without the underline.
         */
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            if (tab != null) {
                val builder = SpannableBuilder()
                val text = tab.getText().toString()
                builder.reset()
                builder.gravity = 0
                builder.text = text
                builder.size = 16
                builder.bold = true
                builder.color = 4280427042L.toInt()
                tab.setText(builder.build())
            }
        }

        /**
         * A reselected tab is already styled, so its text is left unchanged.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    /**
     * Only holds the inflated page layout, since pages are never bound.
     */
    inner class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
