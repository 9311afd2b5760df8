/*
 * Response listener that ignores both success data and error messages.
 */
package app.common

class NoOpPushCallbackA : ResponseListener {
    override fun onSuccess(data: ByteArray) = Unit
    override fun onError(errorMessage: String) = Unit
}
