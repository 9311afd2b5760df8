/*
 * Passes each received string unchanged to App.AppHelper.toastValue.
 */
package app.ad.popup

import app.consumer.ValueCallback2
import com.meldano.putonghua.main.App

object AppStringForwarder : ValueCallback2<String> {
    override fun accept(message: String) {
        App.AppHelper.toastValue(message)
    }
}
