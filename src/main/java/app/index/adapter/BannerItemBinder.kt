/*
 * Binds one banner slide: a click goes to BannerClickListener for that item, and the item's image
 * loads through ViewUtils with a no-op action.
 */
package app.index.adapter

import app.eval.result.ViewUtils
import com.google.android.material.imageview.ShapeableImageView
import com.meldano.putonghua.adapter.AdapterFmTest

internal val BannerItemBinder: (ShapeableImageView, AdapterFmTest.Entity.BannerItem) -> Unit = { image, item ->
    image.setOnClickListener(BannerClickListener(image, item))
    ViewUtils.loadImage(image, item.image, NoopReceiverAction)
}
