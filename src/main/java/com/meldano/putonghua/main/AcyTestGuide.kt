/*
 * Shows a two-page screen for a test: a guide page and a test-site list, switched by tabs over a
 * ViewPager2. The `titles` list sets both the page count and the tab labels. `TabLayoutMediator`
 * links the tabs to the pager. Each tab label is then rebuilt as a styled span. An intent extra
 * `type` of "1" opens the second page first.
 */
package com.meldano.putonghua.main

import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayoutMediator

import app.common.ViewBindingActivity
import app.common.AppUtils2
import app.find.GuideFragment
import app.find.SiteListFragment
import app.recycler.SpannableBuilder
import app.recycler.SystemBarHelper
import app.ui.binding.ViewPagerHostBinding

class AcyTestGuide : ViewBindingActivity<ViewPagerHostBinding>() {
    /**
     * The order must match `createFragment`: index 0 is the guide and index 1 is the site list.
     */
    private val titles = listOf("考前须知", "测试站点")
    private val type by lazy { intent?.getStringExtra("type") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBarHelper.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        AppUtils2.setToolbarTitle(binding.toolbar, "")

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size
            override fun createFragment(position: Int): Fragment {
                return when(position) {
                    // Every position other than 1 gets `GuideFragment`. With two titles, that
                    // means only position 0.
                    1 -> SiteListFragment()
                    else -> GuideFragment()
                }
            }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        // `attach()` has already created the tabs and set their plain text, so this loop must come
        // after it.
        binding.tabLayout.run {
            for (index in 0 until tabCount) {
                val t = getTabAt(index) ?: continue
                // restyle the tab title as bold 16dp dark text
                val span = SpannableBuilder()
                span.applyLast()
                span.type = 0
                // This copies the label that the mediator just set, so the styled text keeps the
                // title from `titles`.
                span.text = "${t.text}"
                span.size = 16
                span.sizeIsDp = true
                span.color = 0xFF222222.toInt()
                span.bold = true
                t.text = span.create()
            }
        }

        // A missing intent or any other value stays on page 0. Passing `false` switches pages
        // without a scroll animation.
        if (type == "1") {
            binding.viewPager.setCurrentItem(1, false)
        }
    }

    override fun createBinding(inflater: LayoutInflater): ViewPagerHostBinding {
        return ViewPagerHostBinding.inflate(inflater, null, false)
    }
}
