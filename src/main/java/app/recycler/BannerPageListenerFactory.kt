/*
 * Returns a new BannerPageChangeListener bound to the given banner on each call.
 */
package app.recycler

import com.evvelio.alibx.Banner

class BannerPageListenerFactory(private val banner: Banner<*>) : () -> BannerPageChangeListener {
    override fun invoke(): BannerPageChangeListener {
        return BannerPageChangeListener(banner)
    }
}
