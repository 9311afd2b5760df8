package app.find

import app.consumer.ValueCallback
import com.meldano.putonghua.main.App

/**
 * Query failures go to the empty state, whose retry reloads page one, and the error is also
 * logged.
 */
class SitesErrorCallback(private val fragment: SiteListFragment) : ValueCallback<String> {
    override fun accept(it: String) {
        fragment.binding.emptyState.e()
        App.log(it)
    }
}
