package app.find

/**
 * The test-site page's header (sites.index content): the page title, the province card (its
 * title, icon and hint), the tips line, and the provinces to choose from.
 */
data class SearchQuery(
    val title: String?,
    val locTitle: String?,
    val icon: String?,
    val hint: String?,
    val tipsText: String?,
    val tipsIcon: String?,
    val provinces: List<ParseOption>?,
)
