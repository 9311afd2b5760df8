/*
 * Holds an option's name, which may be null, and a mutable integer state that starts at 0.
 */
package app.callback

data class Options(
    val name: String?,
    var state: Int = 0
)
