/*
 * StyleConfig action that leaves every setting as it is.
 */
package app.index.adapter

import app.recycler.StyleConfig

internal object NoopReceiverAction : (StyleConfig) -> Unit {
    override fun invoke(s: StyleConfig) {}
}
