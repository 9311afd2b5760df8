package app.find

import android.view.View
import app.consumer.ValueCallback2
import com.meldano.putonghua.main.App

class PreferenceCallback<T>(
    private val helper: CollectFragment,
    private val footerView: View,
    private val emptyView: View
) : ValueCallback2<T> {

    override fun accept(resp: T) {
        // Any response that is not a String throws here, so toggleVisibility does not run.
        App.AppHelper.toastValue(resp as String)
        helper.toggleVisibility(false, footerView, emptyView)
    }
}
