/*
 * Binds a SimpleCardItem into an ItemDiffcultyItemBinding row, taking only the title from the item
 * and the styling from the DifficultyViewFactory that created the holder.
 */
package app.index.adapter

import app.data.entity.SimpleCardItem
import app.recycler.BaseViewHolderAdapter
import app.ui.binding.ItemDiffcultyItemBinding

internal class DifficultyBinder(
    private val factory: DifficultyViewFactory,
) : (BaseViewHolderAdapter<SimpleCardItem, ItemDiffcultyItemBinding>, ItemDiffcultyItemBinding, SimpleCardItem) -> Unit {
    override fun invoke(
        adapter: BaseViewHolderAdapter<SimpleCardItem, ItemDiffcultyItemBinding>,
        vb: ItemDiffcultyItemBinding,
        entity: SimpleCardItem
    ) {
        vb.tvTitle.text = entity.title
        // Color and background come from the factory, so every row one factory creates gets the
        // same color and the same Drawable object.
        vb.tvTitle.setTextColor(factory.textColor)
        vb.tvTitle.background = factory.background
    }
}
