/*
 * Wraps each raw option value as Options using its string form.
 */
package app.callback

object WordOptionMapper : (Any) -> Options {
    override fun invoke(op: Any): Options = Options(op.toString())
}
