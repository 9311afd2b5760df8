package app.index.adapter

import app.recycler.BaseViewHolderAdapter
import app.ui.binding.HolderFmTestRankBinding

internal val RankBinder: (BaseViewHolderAdapter<MainToolItem, HolderFmTestRankBinding>, HolderFmTestRankBinding, MainToolItem) -> Unit =
    { _, vb, item ->
    item.items?.filter { it.style == "index_main_tool_item" }?.forEachIndexed { index, mainToolItem ->
        when (index) {
            0 -> {
                vb.frameOne.setOnClickListener(EventUrlClickListener(0, mainToolItem))
                vb.tvTitleOne.text = mainToolItem.title
                vb.tvDescOne.text = mainToolItem.describe
                e.e.a.b.e(vb.imageOne).p(mainToolItem.icon).D(vb.imageOne)
            }
            1 -> {
                vb.frameTwo.setOnClickListener(EventUrlClickListener(1, mainToolItem))
                vb.tvTitleTwo.text = mainToolItem.title
                vb.tvDescTwo.text = mainToolItem.describe
                e.e.a.b.e(vb.imageTwo).p(mainToolItem.icon).D(vb.imageTwo)
            }
        }
    }
}
