/*
 * Process-wide mutable item list held in a companion; instance is always null.
 */
package app.recycler

class SharedItems {
    companion object {
        val instance: SharedItems? = null

        var items: MutableList<Any?> = mutableListOf()
    }

}
