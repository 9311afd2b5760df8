/*
 * Shows five fixed levels in a row inside a card and highlights the first N of them. The card
 * layout is inflated and added in init. Its RecyclerView then gets the delegate adapter, and the
 * level list is appended once. setLevel changes the selected flags on those same Entity objects
 * and asks the adapter to rebind. ItemHolder's ItemBinder styles each row from its selected flag
 * and its position in the list.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolderAdapter
import app.ui.binding.CardDialogBinding
import app.ui.binding.ItemSpzCustomLevelGroupBinding
import app.detail.LevelGroupDelegate
import app.detail.LevelGroupViewHolderFactory
import app.eval.result.ViewUtils
import com.google.android.material.card.MaterialCardView
import com.meldano.putonghua.R

class CusSpzLevelGroup @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : FrameLayout(context, attr) {

    /**
     * selected is a var because setLevel changes these instances in place instead of replacing
     * them.
     */
    data class Entity(
        val title: String,
        var selected: Boolean = false,
    )

    private val adapter by lazy {
        LevelGroupDelegate(
            this,
            LevelGroupViewHolderFactory(this)
        )
    }

    /**
     * Only index 0 starts selected, which is the same state setLevel(1) produces.
     */
    private val levels = listOf<Entity>(
        Entity(title = "文盲", selected = true),
        Entity(title = "小白"),
        Entity(title = "高手"),
        Entity(title = "学者"),
        Entity(title = "大师"),
    )

    /** The level row (layout spz_level_group): a card around the list of the five levels. */
    private val binding: CardDialogBinding by lazy {
        val root = LayoutInflater.from(context).inflate(R.layout.spz_level_group, this, false)
        // The layout is inflated with attachToRoot false, so init must add the root itself.
        CardDialogBinding(root as MaterialCardView, root.findViewById<RecyclerView>(R.id.recyclerView))
    }

    class ItemHolder(vg: ViewGroup)
        : BaseViewHolderAdapter<Entity, ItemSpzCustomLevelGroupBinding>(inflateItemBinding(vg), ItemBinder) {

        companion object {
            private fun inflateItemBinding(vg: ViewGroup)
                = ItemSpzCustomLevelGroupBinding.inflate(ViewUtils.layoutInflater(vg), vg, false)
        }

        object ItemBinder : (BaseViewHolderAdapter<Entity, ItemSpzCustomLevelGroupBinding>, ItemSpzCustomLevelGroupBinding, Entity) -> Unit {
            override fun invoke(s: BaseViewHolderAdapter<Entity, ItemSpzCustomLevelGroupBinding>, vb: ItemSpzCustomLevelGroupBinding, entity: Entity) {
                // The left connector is hidden on the first item and the right one on the last, so
                // lines only join neighbours. With a null itemList the last index works out to -1.
                vb.vLeft.visibility = if (s.adapterPosition == 0) View.INVISIBLE else View.VISIBLE
                vb.vRight.visibility = if (s.adapterPosition == (s.itemList?.size?: 0) - 1) View.INVISIBLE else View.VISIBLE
                vb.textView.text = entity.title
                // The color literals are Long because they exceed Int.MAX_VALUE; toInt keeps their
                // ARGB bits. Selected rows get a different text color, background and connector
                // color.
                vb.textView.setTextColor((if (entity.selected) 0xFFFFD664 else 0xFFBAA996).toInt())
                vb.textView.setBackgroundResource(if (entity.selected) 2131558417 else 2131558418)
                val dividerLineColor = if (entity.selected) 0xFFCC3C2A else 0xFFF2D8BA
                vb.vLeft.setBackgroundColor(dividerLineColor.toInt())
                vb.vRight.setBackgroundColor(dividerLineColor.toInt())
            }
        }
    }

    init {
        // Reading binding here triggers its lazy inflation.
        addView(binding.root)
        binding.recyclerView.adapter = adapter
        ViewUtils.setupRecyclerView(binding.recyclerView, 5, fixedSize = true)
        adapter.appendData(levels)
    }


    /**
     * Selects every level whose index is below level and clears the others. setLevel(3) selects
     * indexes 0 to 2; 0 or less clears all, and 5 or more selects all five. Every row is rebound
     * because any flag may have changed.
     */
    fun setLevel(level: Int) {
        levels.forEachIndexed { index, spz ->
            spz.selected = index < level
        }
        adapter.notifyDataSetChanged()
    }
}
