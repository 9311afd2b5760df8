package app.recycler

/**
 * A row of an enum-typed list: its view type is one constant of the adapter's enum.
 */
interface ItemData {
    fun getItemViewType(): Enum<*>
}
