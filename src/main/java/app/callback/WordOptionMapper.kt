package app.callback

/**
 * Every element becomes its toString() text, including numbers and nested objects.
 */
object WordOptionMapper : (Any) -> ViewOptions {
    override fun invoke(op: Any): ViewOptions = ViewOptions(op.toString())
}
