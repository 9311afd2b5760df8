package app.common

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

/**
 * The back arrow of a toolbar titled by AppUtils2.setToolbarTitle: closes the screen it is on.
 */
object NavigationClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        var context = v.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        (context as? Activity)?.finish()
    }
}
