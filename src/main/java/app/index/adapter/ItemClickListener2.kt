/*
 * A click handler that opens a StyledCard's url through Router.openScheme with the clicked view's
 * context.
 */
package app.index.adapter

import android.view.View
import app.common.Router
import app.data.entity.StyledCard

class ItemClickListener2(val item: StyledCard): View.OnClickListener
{
    override fun onClick(v: View) {
        Router.openScheme(v.context, item.url)
    }

}
