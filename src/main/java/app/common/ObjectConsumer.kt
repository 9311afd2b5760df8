/*
 * Singleton callback that accepts any value, null included, and discards it.
 */
package app.common

import app.consumer.ValueCallback2

object ObjectConsumer : ValueCallback2<Any?> {
    override fun accept(value: Any?) {}
}
