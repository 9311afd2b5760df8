/*
 * Page indicator that draws a row of identical dots with one selected dot laid over them and moved
 * by its left margin. setPageCount rebuilds the row and resizes this view to fit it.
 * onPageSelected jumps the selected dot to a page, rebuilding the row first when the page total
 * changes, and onPageScrolled shifts the dot during a drag. All sizes are raw pixels.
 */
package app.recycler

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

class PageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {

    var dotWidth = 20
    var dotHeight = 20
    var dotSpacing = 10

    /**
     * Corner radii are fixed from dotHeight at construction, so changing dotHeight later does not
     * reshape these drawables.
     */
    var normalDrawable: Drawable = GradientDrawable().apply { cornerRadii = floatArrayOf(dotHeight / 2f, dotHeight / 2f, dotHeight / 2f, dotHeight / 2f, dotHeight / 2f, dotHeight / 2f, dotHeight / 2f, dotHeight / 2f); setColor(0xcc444444.toInt()) }
    var selectedDrawable: Drawable = GradientDrawable().apply { cornerRadii = floatArrayOf(dotHeight / 2f, dotHeight / 2f, dotHeight / 2f, dotHeight / 2f, dotHeight / 2f, dotHeight / 2f, dotHeight / 2f, dotHeight / 2f); setColor(0xccff0000.toInt()) }

    var pageCount = -1
        private set
    private val normalDotsContainer: LinearLayout by lazy { LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL } }
    /**
     * selectedDrawable is read once, during init, so later assignments to it do not reach this
     * view.
     */
    private val selectedDotView: View by lazy { View(context).also { it.background = selectedDrawable } }
    private var selectedIndex = -1

    init {
        addView(normalDotsContainer)
        // Added after the row so it draws on top of it; FrameLayout params are margin params,
        // which the casts below rely on.
        addView(selectedDotView, FrameLayout.LayoutParams(dotWidth, dotHeight))
    }

    fun setPageCount(count: Int) {
        if (pageCount == count) return
        pageCount = count
        // Requires layout params to be set already, e.g. by a parent. For example, 5 pages of 20
        // px dots with 10 px spacing give 100 + 40 = 140 px.
        layoutParams = layoutParams.apply { width = dotWidth * pageCount + dotSpacing * (pageCount - 1) }

        normalDotsContainer.removeAllViews()
        for (i in 0 until pageCount) {
            normalDotsContainer.addView(View(context).apply {
                layoutParams = LinearLayout.LayoutParams(dotWidth, dotHeight).apply { if (i != 0) leftMargin = dotSpacing }
                // Every dot shares this one Drawable instance.
                background = normalDrawable
            })
        }
    }

    fun onPageScrolled(page: Int, positionOffset: Float, nextPage: Int, totalPage: Int) {
        val isLeft = page != nextPage
        val step = dotWidth + dotSpacing
        val dx = (dotWidth + dotSpacing) * totalPage
        val p = if (isLeft) 1 - positionOffset else positionOffset
        // Reassigning layoutParams makes the view lay out again with the new margin.
        selectedDotView.apply { (layoutParams as ViewGroup.MarginLayoutParams).apply { (p * step).toInt().apply { leftMargin = if (isLeft) dx - this else dx + this }; layoutParams = this } }
    }

    fun onPageSelected(index: Int, totalPage: Int) {
        if (selectedIndex == index) return
        if (pageCount != totalPage) { setPageCount(totalPage) }
        // With 20 px dots and 10 px spacing, index 2 puts the dot at 60 px.
        selectedDotView.apply { (layoutParams as ViewGroup.MarginLayoutParams).apply { leftMargin = (dotWidth + dotSpacing) * index; layoutParams = this } }
        selectedDotView.animate().cancel()
        // Wrapping from the last page to the first slides the dot in from one dot width to the
        // left; the reverse case below slides it in from the right.
        if (index == 0 && selectedIndex == totalPage - 1) {
            selectedDotView.translationX = (-dotWidth).toFloat()
            selectedDotView.animate().translationX(0f).start()
        }
        if (index == totalPage - 1 && selectedIndex == 0) {
            selectedDotView.translationX = dotWidth.toFloat()
            selectedDotView.animate().translationX(0f).start()
        }
        selectedIndex = index
    }

}
