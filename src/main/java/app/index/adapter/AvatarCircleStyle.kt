/*
 * Configures a StyleConfig with one constant for both placeholder and error, and a circular
 * indicator shape.
 */
package app.index.adapter

import app.recycler.IndicatorShape
import app.recycler.StyleConfig

internal object AvatarCircleStyle : (StyleConfig) -> Unit {
    override fun invoke(s: StyleConfig) {
        s.placeholder = 2131558438
        s.error = 2131558438
        s.shape = IndicatorShape.Circle
    }
}
