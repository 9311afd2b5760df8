/*
 * Stateless singleton that shows every received string as a toast.
 */
package app.callback

import app.consumer.ValueCallback2
import com.meldano.putonghua.main.App

object ToastConsumer : ValueCallback2<String> {

    override fun accept(value: String) {
        App.toast(value)
    }
}
