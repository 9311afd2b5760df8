/*
 * Converts any non-null value to its toString() text.
 */
package app.callback

val StringifyLambda: (Any) -> String = {
    it.toString()
}
