/*
 * Lays out every adapter item in rows from left to right and wraps to a new row when the next item
 * no longer fits the RecyclerView's width. Inside a row, items are aligned to the top, centre or
 * bottom by gravity. onLayoutChildren scraps the old views, then fetches, adds, measures and
 * places each position in order. It carries offsetX, offsetY, lineHeight and the views of the
 * current row from one item to the next. Vertical scrolling is off, so every item is placed in one
 * pass.
 */
package com.evvelio.alibx

import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class FlowLayoutManager : RecyclerView.LayoutManager() {

    // 横向间隔
    val horizontalSpacing = 0
    // 纵向间隔
    val verticalSpacing = 0
    // gravity 属性 (TOP, CENTER_VERTICAL, BOTTOM)
    val gravity = Gravity.TOP

    /**
     * Children with no layout params of their own get wrap_content in both directions.
     */
    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    /**
     * With auto-measure, RecyclerView sizes itself from the bounds that this layout pass produces.
     */
    override fun isAutoMeasureEnabled() = true
    override fun canScrollVertically() = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Without a recycler no view can be fetched, so the base class handles the call.
        if (recycler == null) {
            super.onLayoutChildren(recycler, state)
            return
        }

        // Scrapping first lets views be reused and keeps repeated layout passes from adding
        // duplicates.
        detachAndScrapAttachedViews(recycler) // 回收已有的view

        var offsetX = 0 // 上一个view的右边界
        var offsetY = 0 // 当前行的起始y偏移
        var lineHeight = 0 // 当前行的最大高度
        val viewsInCurrentLine = ArrayList<View>() // 当前行的view列表

        var isFirstLine = true // 是否是第一行
        var isFirstLineView = true // 是否是当前行的第一个view
        var currentLineNeedNewLine = false // 是否需要换行

        // With zero items, nothing is added after the scrap.
        val itemCount = getItemCount()
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                val view = recycler.getViewForPosition(i) // 获取view
                addView(view) // 添加view到RecyclerView中
                measureChildWithMargins(view, 0, 0) // 测量view

                val width = getDecoratedMeasuredWidth(view) // 测量之后的view宽度
                val height = getDecoratedMeasuredHeight(view) // 测量之后的view高度

                // 判断是否需要换行
                if (isFirstLine && isFirstLineView) {
                    // The very first item always stays on the first row, even when it is wider
                    // than the RecyclerView.
                    currentLineNeedNewLine = false
                } else if (offsetX + width + horizontalSpacing <= getWidth()) {
                    currentLineNeedNewLine = false
                    isFirstLineView = false
                } else {
                    // Example: with a width of 1080, offsetX 1000 and an item 100 wide, 1100 >
                    // 1080, so the item starts a new row.
                    currentLineNeedNewLine = true
                    isFirstLineView = true
                    isFirstLine = false
                }

                if (currentLineNeedNewLine) {
                    // 换行
                    offsetY += lineHeight // 增加y偏移
                    // The new row begins below the tallest item of the previous row.
                    val top = offsetY + verticalSpacing
                    lineHeight = height + verticalSpacing // 更新行的最大高度

                    // 布局新行的view
                    layoutDecorated(view, 0, top, width, top + height)
                    // Gravity realignment must touch only this row; the wrapping view is added
                    // back at the end of the loop as the row's first member.
                    viewsInCurrentLine.clear() // 清空上一行的view列表
                    offsetX = width
                } else {
                    // 不换行
                    val left = offsetX + (if (isFirstLineView) 0 else verticalSpacing)
                    val top = offsetY + (if (isFirstLine) 0 else horizontalSpacing)
                    val right = left + width
                    val bottom = top + height
                    val itemLineHeight = height + (if (isFirstLine) 0 else horizontalSpacing)

                    // When a taller item arrives, the items already in the row are shifted.
                    // Example with CENTER_VERTICAL and zero spacing: a new height of 60 moves a
                    // 40-high item down by 10.
                    if (itemLineHeight > lineHeight) {
                        // 行高变大, 按 gravity 重新对齐当前行已有的view
                        for (viewInLine in viewsInCurrentLine) {
                            val shift = when (gravity) {
                                Gravity.CENTER_VERTICAL -> (itemLineHeight - viewInLine.height - verticalSpacing) / 2
                                Gravity.BOTTOM -> itemLineHeight - viewInLine.height - verticalSpacing
                                else -> 0
                            }
                            layoutDecorated(viewInLine, viewInLine.left, viewInLine.top + shift, viewInLine.right, viewInLine.bottom + shift)
                        }
                        layoutDecorated(view, left, top, right, bottom)
                        lineHeight = itemLineHeight // 更新行的最大高度
                    } else if (itemLineHeight < lineHeight) {
                        // 比行高矮, 按 gravity 对齐当前view
                        val shift = when (gravity) {
                            // Example: with a lineHeight of 60 and an item 40 high, the shift is
                            // 10 for CENTER_VERTICAL and 20 for BOTTOM.
                            Gravity.CENTER_VERTICAL -> (lineHeight - itemLineHeight) / 2
                            Gravity.BOTTOM -> lineHeight - itemLineHeight
                            else -> 0
                        }
                        layoutDecorated(view, left, top + shift, right, bottom + shift)
                    } else {
                        layoutDecorated(view, left, top, right, bottom)
                    }
                    // The next item in this row starts at this item's right edge.
                    offsetX = right
                }

                viewsInCurrentLine.add(view) // 将view添加到当前行的view列表中
                isFirstLineView = false
            }
        }
    }
}
