/*
 * Relays a Banner's ViewPager2 page events to its indicator and page listener. Pager positions are
 * converted to data indices through the adapter's positionMapper. When looping, scroll-idle and
 * drag-start both ask Banner to adjust the loop position.
 */
package app.recycler

import androidx.viewpager2.widget.ViewPager2
import com.evvelio.alibx.Banner

class BannerPageChangeListener(
    private val banner: Banner<*>
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        val adapter = banner.adapter ?: return
        val viewPagerPosition = banner.viewPager2.currentItem
        val indicator = banner.defIndicator ?: return
        indicator.onPageScrolled(
            position,
            offset,
            viewPagerPosition,
            adapter.positionMapper(viewPagerPosition)
        )
    }

    override fun onPageSelected(viewPagerPosition: Int) {
        val adapter = banner.adapter ?: return
        val realPosition = adapter.positionMapper(viewPagerPosition)
        // A new pager position that maps to the current data index, such as a padding copy, fires
        // no callbacks.
        if (banner.realPosition == realPosition) return
        banner.realPosition = realPosition
        banner.defIndicator?.onPageSelected(realPosition, adapter.items.size)
        // realPosition indexes items directly, so the mapper must yield an index inside items.
        banner.onPageSelected?.invoke(realPosition, adapter.items[realPosition])
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (!banner.hasLoop) return
        val adapter = banner.adapter ?: return
        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> { // 滚动停止
                Banner.adjustLoopPosition(banner)
            }

            ViewPager2.SCROLL_STATE_DRAGGING -> { // 手指触摸
                Banner.adjustLoopPosition(banner)
            }
        }
    }

}
