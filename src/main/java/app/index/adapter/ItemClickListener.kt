/*
 * On a tap, opens the ThemedBlock's url through Router.openScheme with the clicked view's context.
 */
package app.index.adapter

import android.view.View
import app.common.Router
import app.data.entity.ThemedBlock

class ItemClickListener(private val item: ThemedBlock) : View.OnClickListener {
    override fun onClick(v: View) {
        Router.openScheme(v.context, item.url)
    }
}
