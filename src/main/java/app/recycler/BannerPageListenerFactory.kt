package app.recycler

import com.evvelio.alibx.Banner

class BannerPageListenerFactory(private val banner: Banner) : () -> BannerDelegate {
    override fun invoke(): BannerDelegate {
        // Each call builds a new delegate for the same banner.
        return BannerDelegate(banner)
    }
}
