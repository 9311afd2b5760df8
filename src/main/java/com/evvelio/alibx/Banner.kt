package com.evvelio.alibx

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import app.recycler.BannerPageListenerFactory
import app.recycler.ImageBannerAdapter
import app.recycler.PageIndicator
import com.google.android.material.imageview.ShapeableImageView

/**
 * An image carousel: a ViewPager2 over the items with a page indicator. With loop on it wraps
 * around and, given a lifecycle owner, turns the page every few seconds while attached.
 */
class Banner<T>(context: Context) : FrameLayout(context) {

    val viewPager2 = ViewPager2(context)
    var adapter: ImageBannerAdapter? = null
    var defIndicator: PageIndicator? = PageIndicator(context)
    var realPosition = -1
    var onPageSelected: ((Int, Any?) -> Unit)? = null
    var hasLoop = false

    private var owner: LifecycleOwner? = null
    private var autoPlay: ITimer? = null

    init {
        addView(viewPager2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(defIndicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
            bottomMargin = 24
        })
        viewPager2.registerOnPageChangeCallback(BannerPageListenerFactory(this)())
    }

    /** Binds each page's image with [binder]; [owner] enables autoplay, [loop] the wrap-around. */
    fun setup(binder: (ShapeableImageView, T) -> Unit, owner: LifecycleOwner?, loop: Boolean) {
        this.owner = owner
        hasLoop = loop
        @Suppress("UNCHECKED_CAST")
        adapter = ImageBannerAdapter { item -> binder(this, item as T) }.also {
            it.loop = loop
            viewPager2.adapter = it
        }
    }

    fun setDatas(list: List<T>?) {
        val current = adapter ?: return
        current.items = (list ?: emptyList()).toMutableList<Any?>()
        current.notifyDataSetChanged()
        realPosition = -1
        defIndicator?.visibility = if (current.items.size > 1) VISIBLE else GONE
        viewPager2.setCurrentItem(if (hasLoop && current.items.size > 1) 2 else 0, false)
    }

    /** Starts the autoplay, when there is an owner and more than one page. */
    fun start() {
        val lifecycleOwner = owner ?: return
        if (!hasLoop || (adapter?.items?.size ?: 0) < 2) return
        autoPlay?.cancel()
        autoPlay = ITimer({ viewPager2.currentItem = viewPager2.currentItem + 1 }, PERIOD, PERIOD).start(lifecycleOwner)
    }

    fun stop() {
        autoPlay?.cancel()
        autoPlay = null
    }

    companion object {
        const val PERIOD = 3000L

        /** From a loop padding page to the page of the same item inside the real range. */
        @JvmStatic
        fun adjustLoopPosition(banner: Banner<*>) {
            val size = banner.adapter?.items?.size ?: return
            if (size < 2) return
            val current = banner.viewPager2.currentItem
            val target = when {
                current < 2 -> current + size
                current >= size + 2 -> current - size
                else -> return
            }
            banner.viewPager2.setCurrentItem(target, false)
        }
    }
}
