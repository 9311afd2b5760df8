/*
 * On a tap, opens the TopLoginItem's url through Router.openScheme with the clicked view's
 * context.
 */
package app.index.adapter

import android.view.View
import app.common.Router

internal class TopLoginClickListener(private val item: TopLoginItem) : View.OnClickListener {
    override fun onClick(v: View) {
        Router.openScheme(v.context, item.url)
    }
}
