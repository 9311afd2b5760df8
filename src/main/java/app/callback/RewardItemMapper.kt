/*
 * Maps any list element to its toString() text, as RewardItem uses it.
 */
package app.callback

val RewardItemMapper: (Any) -> String = {
    it.toString()
}
