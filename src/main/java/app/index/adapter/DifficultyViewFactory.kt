/*
 * Creates holders for difficulty rows by inflating ItemDiffcultyItemBinding under the given parent
 * and pairing it with a DifficultyBinder that reads textColor and background back from this
 * factory.
 */
package app.index.adapter

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import app.data.entity.SimpleCardItem
import app.eval.result.ViewUtils
import app.recycler.BaseViewHolderAdapter
import app.ui.binding.ItemDiffcultyItemBinding

internal class DifficultyViewFactory(
    val textColor: Int,
    val background: Drawable,
) : (ViewGroup) -> BaseViewHolderAdapter<SimpleCardItem, ItemDiffcultyItemBinding> {
    /**
     * Inflating with the parent but attachToRoot false lets layout params resolve against the
     * parent while leaving the parent to add the view itself.
     */
    override fun invoke(group: ViewGroup) =
        BaseViewHolderAdapter(
            ItemDiffcultyItemBinding.inflate(
                ViewUtils.layoutInflater(group),
                group,
                false
            ),
            DifficultyBinder(this)
        )
}
