/*
 * Fills the two-slot row of a RankHolder from a MainToolItem. Only children styled
 * "index_main_tool_item" are used: the first fills slot One and the second fills slot Two, each
 * with a click listener, title, description and Glide-loaded icon.
 */
package app.index.adapter

import app.recycler.BaseViewHolderAdapter
import com.bumptech.glide.Glide
import unnamed.EventUrlClickListener
import app.ui.binding.HolderFmTestRankBinding

internal val RankBinder: (BaseViewHolderAdapter<MainToolItem, HolderFmTestRankBinding>, HolderFmTestRankBinding, MainToolItem) -> Unit =
    { _, vb, item ->
    item.items?.filter { it.style == "index_main_tool_item" }?.forEachIndexed { index, mainToolItem ->
        when (index) {
            0 -> {
                vb.frameOne.setOnClickListener(EventUrlClickListener(0, mainToolItem))
                vb.tvTitleOne.text = mainToolItem.title
                vb.tvDescOne.text = mainToolItem.describe
                Glide.with(vb.imageOne).load(mainToolItem.icon).into(vb.imageOne)
            }
            1 -> {
                vb.frameTwo.setOnClickListener(EventUrlClickListener(1, mainToolItem))
                vb.tvTitleTwo.text = mainToolItem.title
                vb.tvDescTwo.text = mainToolItem.describe
                Glide.with(vb.imageTwo).load(mainToolItem.icon).into(vb.imageTwo)
            }
        }
    }
}
