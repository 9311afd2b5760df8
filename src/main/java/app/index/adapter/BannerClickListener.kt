/*
 * Opens a banner's url through Router.openScheme on click, using the image view's context rather
 * than the clicked view's.
 */
package app.index.adapter

import android.view.View
import app.common.Router
import com.google.android.material.imageview.ShapeableImageView
import com.meldano.putonghua.adapter.AdapterFmTest.Entity.BannerItem

class BannerClickListener(val imageView: ShapeableImageView, val banner: BannerItem): View.OnClickListener {

    override fun onClick(v: View) {
        Router.openScheme(imageView.context, banner.url)
    }
}
