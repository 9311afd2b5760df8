package app.find

import org.json.JSONObject

/**
 * Turns each sites.query content entry into a row: sites_list_title {title} a heading,
 * sites_list_item {title, address, phone} a site (with the answer's two icons). Other styles add
 * nothing.
 */
class SitesParser(
    private val result: MutableList<Any>,
    private val provinceIcon: String?,
    private val phoneIcon: String?,
) : (JSONObject?) -> Unit {
    override fun invoke(json: JSONObject?) {
        when (json?.optString("style")) {
            "sites_list_title" -> result.add(SiteTitle(json.optString("title")))
            "sites_list_item" -> result.add(
                SiteInfo(json.optString("title"), json.optString("address"), json.optString("phone"), provinceIcon, phoneIcon)
            )
            else -> {}
        }
    }
}
