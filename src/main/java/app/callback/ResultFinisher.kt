/*
 * Shows the received message as a toast and then closes the result activity.
 */
package app.callback

import app.consumer.ValueCallback2
import com.meldano.putonghua.main.AcSpzActivity2Result
import com.meldano.putonghua.main.App

/**
 * 结果回调
 */
class ResultFinisher<T>(private val activity: AcSpzActivity2Result) :
    ValueCallback2<String> {

    override fun accept(value: String) {
        App.toast(value)
        activity.finish()
    }
}
