/*
 * Shows each received string as a toast through ViewUtils.showToast.
 */
package app.detail

import app.consumer.ValueCallback2
import app.eval.result.ViewUtils

object ToastActionHandler : ValueCallback2<String> {
    override fun accept(value: String) {
        ViewUtils.showToast(value)
    }
}
