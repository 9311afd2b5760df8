package app.recycler

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The app's in-process event bus. A screen registers an observer under (its lifecycle owner, a
 * tag); [post] hands the value to every observer of that tag on the main thread. An owner's
 * observers go when it is destroyed (EventBusLifecycleObserver). The payment-success refresh
 * (tag AppConfig.PayResult.PaySuc.name) runs over it.
 */
object EventBus {

    /** One observer's place: its owner and the tag it listens to. */
    data class ObserverKey(val owner: LifecycleOwner, val tag: Any)

    /** A posted event: its tag and value. */
    class Event<T>(val tag: Any, val value: T?)

    /** Every registered observer, in registration order. */
    @JvmField
    val observers = LinkedHashMap<ObserverKey, (Any?) -> Unit>()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The observers whose key matches [predicate]. */
    @JvmStatic
    fun filter(predicate: (ObserverKey) -> Boolean): Map<ObserverKey, (Any?) -> Unit> =
        observers.filterKeys(predicate)

    /** Delivers [value] to the observers of [tag], on the main thread. */
    @JvmStatic
    fun post(tag: Any, value: Any?) {
        val event = Event(tag, value)
        val deliver = Runnable {
            observers.filterKeys { it.tag == event.tag }.values.toList().forEach { it(event.value) }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else mainHandler.post(deliver)
    }

    /** Drops every observer of [owner]. */
    @JvmStatic
    fun remove(owner: LifecycleOwner) {
        observers.keys.removeAll { it.owner === owner }
    }
}

/** Matches the observer keys of [owner] for [tag]. */
class TagFilter(private val owner: LifecycleOwner, private val tag: Any) : (EventBus.ObserverKey) -> Boolean {
    override fun invoke(key: EventBus.ObserverKey): Boolean = key.owner === owner && key.tag == tag
}

/** Removes [owner]'s observers from the bus when it is destroyed. */
class EventBusLifecycleObserver(private val owner: LifecycleOwner) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            EventBus.remove(owner)
            source.lifecycle.removeObserver(this)
        }
    }
}
