/*
 * Holds one rule entry: a numeric condition with its title and icon.
 */
package app.callback

data class Rules(
    val condition: Int,
    val title: String?,
    val icon: String?,
)
