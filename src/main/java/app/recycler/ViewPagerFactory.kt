/*
 * Creates a new ViewPager2 on each call, with MATCH_PARENT FrameLayout params, and returns it as a
 * plain ViewGroup.
 */
package app.recycler

import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

class ViewPagerFactory(private val context: Context) : () -> ViewGroup {
    override fun invoke(): ViewGroup {
        return ViewPager2(context).apply { layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) }
    }
}
