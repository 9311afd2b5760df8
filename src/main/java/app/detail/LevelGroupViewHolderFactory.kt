package app.detail

import android.view.ViewGroup

class LevelGroupViewHolderFactory(private val adapter: LevelGroupAdapter) :
    (Any?) -> Any {
    override fun invoke(input: Any?): Any {
        // input must be the parent ViewGroup. Anything else throws ClassCastException.
        val parent = input as ViewGroup
        return adapter.outer.LevelViewHolder(parent)
    }
}
