/*
 * No-op bind function for banner rows, because BannerHolder.bind fills its banner itself.
 */
package app.index.adapter

import android.widget.FrameLayout
import app.recycler.ItemViewHolder
import com.meldano.putonghua.adapter.AdapterFmTest

internal val BannerEmptyBinder = { _: ItemViewHolder<AdapterFmTest.Entity.Banner, FrameLayout>, _: FrameLayout, _: AdapterFmTest.Entity.Banner -> }
