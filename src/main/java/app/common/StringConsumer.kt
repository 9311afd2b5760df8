/*
 * Singleton callback that drops each string, null included. PushRegistrar passes it to
 * reportAccount.
 */
package app.common

import app.consumer.ValueCallback2

object StringConsumer : ValueCallback2<String?> {
    override fun accept(value: String?) {}
}
