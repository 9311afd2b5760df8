/*
 * Sets the same values as AvatarCircleStyle: one shared constant for placeholder and error, and a
 * circle shape.
 */
package app.index.adapter

import app.recycler.IndicatorShape
import app.recycler.StyleConfig

internal object AvatarCircleStyleAlt : (StyleConfig) -> Unit {
    override fun invoke(s: StyleConfig) {
        s.placeholder = 2131558438
        s.error = 2131558438
        s.shape = IndicatorShape.Circle
    }
}
