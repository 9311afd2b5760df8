package app.recycler

/**
 * How ViewUtils.loadImage shows a picture: placeholder and error images, and its shape.
 */
class StyleConfig {
    var placeholder: Int = 0
    var error: Int = 0
    var shape: IndicatorShape = IndicatorShape.Default
}
