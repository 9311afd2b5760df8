package app.find

/** A heading of the site list (style sites_list_title). */
data class SiteTitle(val title: String?)

/**
 * One test site (style sites_list_item): name, address and phone, with the icons the query
 * answer gives for the address and the phone lines.
 */
data class SiteInfo(
    val title: String?,
    val loc: String?,
    val tel: String?,
    val locIcon: String?,
    val telIcon: String?,
)
