/*
 * Shows the list's error state and toasts the message when a site query fails.
 */
package app.find

import app.consumer.ValueCallback2
import com.meldano.putonghua.main.App

class SitesErrorCallback(private val fragment: SiteListFragment) : ValueCallback2<String> {
    override fun accept(it: String) {
        fragment.binding.emptyState.showError()
        App.toastValue(it)
    }
}
