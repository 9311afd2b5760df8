/*
 * Failure callback that shows the error text as a toast and then ends the owner's loading state
 * with toggleVisibility(false, ...).
 */
package app.find

import android.view.View
import app.consumer.ValueCallback2
import com.meldano.putonghua.main.App

internal class ErrorToastCallback<T>(val owner: CollectFragment?, val moreView: View?, val loadingView: View?) : ValueCallback2<T> {
    override fun accept(t: T) {
        // The value must be a String; any other type throws ClassCastException.
        val message = t as String
        App.toast(message)
        owner!!.toggleVisibility(false, moreView!!, loadingView!!)
    }
}
