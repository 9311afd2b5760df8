/*
 * Stores one value under the selected-state key; null leaves the map unchanged.
 */
package app.recycler

class SelectedValueMap<T> {
    val map = HashMap<Int, T>()
    fun setSelectedValue(value: T?) {
        value?.let {
            map[android.R.attr.state_selected] = it
        }
    }

}
