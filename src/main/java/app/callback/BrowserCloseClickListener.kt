/*
 * Every click on the view calls the browser's goBackOrFinish; the listener keeps no state of its
 * own.
 */
package app.callback

import android.view.View
import com.meldano.putonghua.main.AcyBrowser

class BrowserCloseClickListener(private val browser: AcyBrowser) : View.OnClickListener {
    override fun onClick(view: View) {
        browser.goBackOrFinish()
    }
}
