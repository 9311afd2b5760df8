/*
 * Builds a ColorStateList from per-state colors set through a DSL, plus a default.
 */
package app.recycler

import android.content.res.ColorStateList
import androidx.annotation.ColorInt

internal class ColorStateListBuilder(
    @ColorInt defaultColor: Int,
    dsl: SelectedValueMap<Int>.() -> Unit
) {

    private val stateSets = mutableListOf<IntArray>()
    private val stateColors = mutableListOf<Int>()

    init {
        SelectedValueMap<Int>().apply(dsl).map.forEach { pair ->
            stateSets += intArrayOf(pair.key)
            stateColors += pair.value
        }
    }

    /**
     * Runs after the DSL entries, so the empty match-all state set is last and cannot shadow them.
     */
    init {
        stateSets += intArrayOf()
        stateColors += defaultColor
    }


    fun build(): ColorStateList {
        return stateSets.toTypedArray().let { sets ->
            var index = 0
            // Unboxes the colors in the same order as the state sets.
            IntArray(stateColors.size).apply {
                stateColors.forEach { item -> this[index++] = item }
            }.let {
                ColorStateList(sets, it)
            }
        }
    }
}
