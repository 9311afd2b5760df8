/*
 * A screen with two tabs, each backed by a CollectFragment in a ViewPager2. Tab labels come from
 * AcCollectTabNamer and fragments from AcCollectFragmentsFactory. The view titleText starts a
 * clear request after a confirmation popup. It is visible only on page 0 while isEditing is false.
 * That visibility is recomputed only when a page is selected.
 */
package com.meldano.putonghua.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.meldano.putonghua.R
import com.meldano.putonghua.layer.PopComm
import app.common.ViewBindingActivity
import app.common.AppUtils2
import app.callback.CollectFirstConsumer
import app.callback.ToastConsumer
import app.find.CollectFragment
import app.recycler.SystemBarHelper
import app.eval.result.ViewUtils
import app.ui.binding.TabToolbarBinding
import com.google.android.material.tabs.TabLayoutMediator
import org.json.JSONObject

class AcCollect : ViewBindingActivity<TabToolbarBinding>() {

    /**
     * Public and not observed. Changing it does not update titleText until the next onPageSelected
     * call.
     */
    @JvmField
    var isEditing = false

    override fun createBinding(inflater: LayoutInflater): TabToolbarBinding {
        // Builds the binding by hand from acy_collect. Any missing view throws a
        // NullPointerException naming its resource, and the root must be a LinearLayout. The
        // toolbar id is looked up from com.luck.picture.lib's R.
        return inflater.inflate(R.layout.acy_collect, null, false).let<View, TabToolbarBinding> { root ->
            val tabs = root.findViewById<TabLayout?>(R.id.tabs)
                    ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tabs)}")
            val toolbar = root.findViewById<Toolbar?>(com.luck.picture.lib.R.id.toolbar)
                    ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(com.luck.picture.lib.R.id.toolbar)}")
            val tvClear = root.findViewById<TextView?>(R.id.tv_clear)
                    ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_clear)}")
            val viewPager2 = root.findViewById<ViewPager2?>(R.id.view_pager2)
                    ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.view_pager2)}")
            return@let TabToolbarBinding(root as LinearLayout, tabs, toolbar, tvClear, viewPager2)
        }
    }

    /**
     * Holds the two fragments, which createFragment reads by position through fragments.value.
     */
    val fragments: Lazy<List<CollectFragment>> = ViewUtils.lazy(AcCollectFragmentsFactory)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        SystemBarHelper.run {
            setStatusBarColor(this@AcCollect, 0xFFF6F7F9.toInt())
            setNavigationBarColor(this@AcCollect, 0xFFF6F7F9.toInt())
        }

        // A single space is passed as the toolbar title, so no visible title text is shown.
        AppUtils2.setToolbarTitle(binding.toolbar, " ")

        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments.value[position]
            }

            override fun getItemCount(): Int {
                // Hard-coded to 2. This must stay equal to the size of the factory's list and the
                // tab name array, or indexing past either throws.
                return 2
            }
        }

        // Attaches after the adapter is set, since the mediator reads the pager's adapter to
        // create the tabs. Passing true lets the tabs refresh when the adapter's data changes.
        TabLayoutMediator(binding.tabs, binding.pager, true, AcCollectTabNamer).attach()
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.titleText.visibility =
                        if (position == 0 && !isEditing) View.VISIBLE else View.GONE
            }
        })

        binding.titleText.setOnClickListener {
            // Clearing needs confirmation: the request is sent only from the confirm callback,
            // which then dismisses the popup.
            PopComm(
                    this,
                    "你确定清除所有的错字和错词吗？",
                    {
                        ViewUtils.request("collection.clear", JSONObject(), CollectFirstConsumer(this@AcCollect), ToastConsumer)
                        // The popup is dismissed right after the request is started, without
                        // waiting for either consumer to run.
                        it.dismiss()
                    }
            ).showPopupWindow()
        }
    }
}
