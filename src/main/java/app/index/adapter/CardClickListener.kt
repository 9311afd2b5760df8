/*
 * A click handler that opens a BannerEntity's url through Router.openScheme with the clicked
 * view's context.
 */
package app.index.adapter

import android.view.View
import app.common.Router
import app.data.entity.BannerEntity

class CardClickListener(val item: BannerEntity): View.OnClickListener
{
    override fun onClick(v: View) {
        Router.openScheme(v.context, item.url)
    }

}
