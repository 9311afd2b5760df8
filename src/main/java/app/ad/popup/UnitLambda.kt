/*
 * Shared no-op function for places that require a () -> Unit.
 */
package app.ad.popup

object UnitLambda : (() -> Unit) {
    override fun invoke() {
    }
}
