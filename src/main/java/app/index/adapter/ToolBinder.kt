/*
 * Fills the tool row from a MainToolBoxItem. Children styled "index_main_tool_item_big" fill the
 * large progress section. The first two children styled "index_main_tool_item" fill slots One and
 * Two, using listener roles 1 and 2 after the large section's 0.
 */
package app.index.adapter

import app.recycler.BaseViewHolderAdapter
import com.bumptech.glide.Glide
import unnamed.EventLinkClickListener
import app.ui.binding.HolderFmTestToolBinding

internal val ToolBinder: (BaseViewHolderAdapter<MainToolBoxItem, HolderFmTestToolBinding>, HolderFmTestToolBinding, MainToolBoxItem) -> Unit =
    { _, vb, item ->
    item.items?.filter { it.style == "index_main_tool_item_big" }?.forEach { mainToolItem ->
        vb.tvErrTitle.text = mainToolItem.title
        vb.tvErrStat.text = mainToolItem.describe
        // The circle gets wordNumber as remaining and wordsNumber as progress, and the count shows
        // their sum, e.g. 12 and 8 show "20".
        vb.circleView.remaining = mainToolItem.wordNumber
        vb.circleView.progress = mainToolItem.wordsNumber
        vb.circleView.invalidate()
        vb.tvErrNum.text = (mainToolItem.wordNumber + mainToolItem.wordsNumber).toString()
        vb.secondLayout.setOnClickListener(EventLinkClickListener(0, mainToolItem))
    }
    item.items?.filter { it.style == "index_main_tool_item" }?.forEachIndexed { index, mainToolItem ->
        when (index) {
            0 -> {
                vb.frameOne.setOnClickListener(EventLinkClickListener(1, mainToolItem))
                vb.tvTitleOne.text = mainToolItem.title
                vb.tvDescOne.text = mainToolItem.describe
                Glide.with(vb.imageOne).load(mainToolItem.icon).into(vb.imageOne)
            }
            1 -> {
                vb.frameTwo.setOnClickListener(EventLinkClickListener(2, mainToolItem))
                vb.tvTitleTwo.text = mainToolItem.title
                vb.tvDescTwo.text = mainToolItem.describe
                Glide.with(vb.imageTwo).load(mainToolItem.icon).into(vb.imageTwo)
            }
        }
    }
}
