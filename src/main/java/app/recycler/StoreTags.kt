/*
 * Holds a mutable tag, exposed to Java as a static field.
 */
package app.recycler

object StoreTags {
    @JvmField
    var tag = "DataStore"
}
