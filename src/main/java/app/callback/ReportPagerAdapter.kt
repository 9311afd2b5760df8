/*
 * Feeds the activity's pageList into a ViewPager2, so the page count and order follow that list
 * exactly.
 */
package app.callback

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.common.BasePageFragment
import com.meldano.putonghua.main.AcRealTest

class ReportPagerAdapter(
    private val adapter: AcRealTest,
    activity: FragmentActivity,
) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        // Each entry must be a BasePageFragment, or the cast throws.
        return adapter.pageList[position] as BasePageFragment<*>
    }

    override fun getItemCount(): Int {
        return adapter.pageList.size
    }
}
