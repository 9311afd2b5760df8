/*
 * The shapes an indicator can take: default, circle or square.
 */
package app.recycler

enum class IndicatorShape {
    Default,
    Circle,
    Square
}
