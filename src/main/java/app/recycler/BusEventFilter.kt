/*
 * Predicate that accepts only events whose tag equals the given tag.
 */
package app.recycler

internal class BusEventFilter<T : Any>(
    private val tag: T
) : (EventBus.Event<*>) -> Boolean {
    override fun invoke(event: EventBus.Event<*>): Boolean {
        return tag == event.tag
    }
}
