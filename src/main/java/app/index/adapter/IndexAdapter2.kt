/*
 * Binds the two index section types for a recycler adapter whose view types are enum constants,
 * each of which builds its own holder. SpecialHolder fills a titled container with an optional
 * three-slot row of StyledCard entries and an optional four-card block of BannerEntity entries.
 * DifficultyHolder fills the same kind of container with one section per block, each holding a
 * header and a three-column grid. Both empty the container before adding anything, and inflate
 * fresh child layouts on every bind, so no text, color or listener from an earlier bind is carried
 * over. Text color, card background and stroke color come from strings that are parsed leniently:
 * a value that cannot be parsed falls back rather than failing the bind.
 */
package app.index.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.data.entity.BannerEntity
import app.data.entity.SimpleCardItem
import app.data.entity.StyledCard
import app.eval.result.createBackground
import app.eval.result.inflater
import app.eval.result.loadImage
import app.eval.result.setupGrid
import app.recycler.BaseViewHolderAdapter
import app.recycler.EnumTypeAdapter
import app.recycler.ItemData
import app.recycler.ItemViewHolder
import app.recycler.JsonListLoader
import app.recycler.ViewHolderFactory
import app.ui.binding.HolderSpecialCardBinding
import com.meldano.putonghua.R

/**
 * Every ItemType constant is passed to EnumTypeAdapter, so the enum is the single list of view
 * types this adapter knows.
 */
class IndexAdapter2: EnumTypeAdapter<IndexAdapter2.ItemType>(IndexAdapter2.ItemType.values())
{
    /**
     * Each constant implements createViewHolder itself, so adding a view type means adding a
     * constant together with the holder it creates.
     */
    enum class ItemType: ViewHolderFactory {
        index_special {
            override fun createViewHolder(parent: ViewGroup): ItemViewHolder<out ItemData, View> {
                return SpecialHolder(parent)
            }
        },
        /**
         * Uses the same HolderSpecialCardBinding layout as index_special; only the bind logic
         * differs.
         */
        index_difficulty {
            override fun createViewHolder(parent: ViewGroup): ItemViewHolder<out ItemData, View> {
                return DifficultyHolder(parent)
            }
        }
    }

    /**
     * The binding is inflated with attachToRoot false, leaving the RecyclerView to attach the item
     * view itself.
     */
    class SpecialHolder(vp: ViewGroup): BaseViewHolderAdapter<SpecialItem, HolderSpecialCardBinding>(
        HolderSpecialCardBinding.inflate(LayoutInflater.from(vp.context), vp, false), { vb, e ->
            vb.tvTitle.text = e.title
            /**
             * Without this, binding the same holder again would stack new sections under the old
             * ones.
             */
            vb.lyContainer.removeAllViews()
            /**
             * A null basisItems skips the row entirely, but an empty list still inflates and adds
             * the row with no slot bound.
             */
            e.basisItems?.let {
                val view = vb.lyContainer.inflater().inflate(R.layout.layout_special_item_one, vb.lyContainer, false)
                // a missing view fails the same way a generated binding does
                val vItemOne = view.findViewById<FrameLayout>(R.id.v_item_one)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.v_item_one))
                val tvTitleItemOne = view.findViewById<AppCompatTextView>(R.id.tv_title_item_one)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title_item_one))
                val tvDescItemOne = view.findViewById<AppCompatTextView>(R.id.tv_desc_item_one)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_desc_item_one))
                val ivItemOne = view.findViewById<AppCompatImageView>(R.id.iv_item_one)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_item_one))
                val vItemTwo = view.findViewById<FrameLayout>(R.id.v_item_two)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.v_item_two))
                val tvTitleItemTwo = view.findViewById<TextView>(R.id.tv_title_item_two)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title_item_two))
                val tvDescItemTwo = view.findViewById<TextView>(R.id.tv_desc_item_two)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_desc_item_two))
                val ivItemTwo = view.findViewById<ImageView>(R.id.iv_item_two)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_item_two))
                val vItemThree = view.findViewById<FrameLayout>(R.id.v_item_three)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.v_item_three))
                val tvTitleItemThree = view.findViewById<TextView>(R.id.tv_title_item_three)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title_item_three))
                val tvDescItemThree = view.findViewById<TextView>(R.id.tv_desc_item_three)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_desc_item_three))
                val ivItemThree = view.findViewById<ImageView>(R.id.iv_item_three)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_item_three))
                // Only indices 0 to 2 have slots, and later items are ignored. With two items,
                // slots one and two are bound, while slot three keeps the layout's defaults and
                // gets no click listener.
                it.forEachIndexed { index, item ->
                    when (index) {
                        0 -> bindSpecialItem(item, tvTitleItemOne, tvDescItemOne, ivItemOne, vItemOne)
                        1 -> bindSpecialItem(item, tvTitleItemTwo, tvDescItemTwo, ivItemTwo, vItemTwo)
                        2 -> bindSpecialItem(item, tvTitleItemThree, tvDescItemThree, ivItemThree, vItemThree)
                    }
                }
                // The row is added only after all its slots are bound, and the cast requires the
                // layout's root to be a LinearLayout.
                vb.lyContainer.addView(view as LinearLayout)
            }
            /**
             * When both lists are present, the basis row was added first, so it sits above this
             * card block.
             */
            e.specialItems?.let {
                val view = vb.lyContainer.inflater().inflate(R.layout.layout_card_items, vb.lyContainer, false)
                val cvOne = view.findViewById<CardView>(R.id.cv_one)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cv_one))
                val tvOne = view.findViewById<AppCompatTextView>(R.id.tv_one)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_one))
                val ivOne = view.findViewById<AppCompatImageView>(R.id.iv_one)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_one))
                val lyOne = view.findViewById<FrameLayout>(R.id.ly_one)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ly_one))
                val cvTwo = view.findViewById<CardView>(R.id.cv_two)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cv_two))
                val tvTwo = view.findViewById<AppCompatTextView>(R.id.tv_two)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_two))
                val ivTwo = view.findViewById<AppCompatImageView>(R.id.iv_two)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_two))
                val lyTwo = view.findViewById<FrameLayout>(R.id.ly_two)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ly_two))
                val cvThree = view.findViewById<CardView>(R.id.cv_three)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cv_three))
                val tvThree = view.findViewById<AppCompatTextView>(R.id.tv_three)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_three))
                val ivThree = view.findViewById<AppCompatImageView>(R.id.iv_three)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_three))
                val lyThree = view.findViewById<FrameLayout>(R.id.ly_three)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ly_three))
                val cvFour = view.findViewById<CardView>(R.id.cv_four)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cv_four))
                val tvFour = view.findViewById<AppCompatTextView>(R.id.tv_four)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_four))
                val ivFour = view.findViewById<AppCompatImageView>(R.id.iv_four)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_four))
                val lyFour = view.findViewById<FrameLayout>(R.id.ly_four)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ly_four))
                // Four card slots exist, so a fifth or later entry is dropped; missing entries
                // leave their cards at the layout's defaults.
                it.forEachIndexed { index, item ->
                    when(index) {
                        0 -> bindCardItem(item, tvOne, ivOne, lyOne, cvOne)
                        1 -> bindCardItem(item, tvTwo, ivTwo, lyTwo, cvTwo)
                        2 -> bindCardItem(item, tvThree, ivThree, lyThree, cvThree)
                        3 -> bindCardItem(item, tvFour, ivFour, lyFour, cvFour)
                    }
                }
                // The cast requires layout_card_items to have a ConstraintLayout root.
                vb.lyContainer.addView(view as ConstraintLayout)
            }
        }
    ) {
        companion object {
            /**
             * Title and description are always set. The color applies to both views only if
             * textColor parses. For example, "#FF6600" colors both, while an unparseable string is
             * swallowed and both keep the layout's colors.
             */
            fun bindSpecialItem(item: StyledCard, titleView: TextView, describeView: TextView, iconView: ImageView, container: View) {
                titleView.text = item.title
                describeView.text = item.describe
                try {
                    val color = Color.parseColor(item.textColor)
                    titleView.setTextColor(color)
                    describeView.setTextColor(color)
                } catch (e: Exception) {}
                iconView.loadImage(item.icon)
                // The listener sits on the slot's container, so a tap anywhere in the slot opens
                // the item's url.
                container.setOnClickListener(ItemClickListener2(item))
            }

            /**
             * The background is tried first and silently kept at the layout's color if
             * item.background does not parse. The click listener goes on the inner container, not
             * on the CardView itself.
             */
            fun bindCardItem(item: BannerEntity, titleView: TextView, iconView: ImageView, container: View, cardView: CardView) {
                try {
                    cardView.setCardBackgroundColor(Color.parseColor(item.background))
                } catch (e: Exception) {
                }
                titleView.text = item.title
                iconView.loadImage(item.icon)
                container.setOnClickListener(CardClickListener(item))
            }
        }
    }
    /**
     * Renders each block of a DifficultyItem as its own section in the shared container, titled by
     * the item's title.
     */
    class DifficultyHolder(vp: ViewGroup): BaseViewHolderAdapter<DifficultyItem, HolderSpecialCardBinding>(
        HolderSpecialCardBinding.inflate(LayoutInflater.from(vp.context), vp, false),
        { vb, e ->
            vb.tvTitle.text = e.title
            /**
             * Cleared for the same reason as in SpecialHolder. A null blocks list leaves just the
             * title, and an empty list does the same.
             */
            vb.lyContainer.removeAllViews()
            e.blocks?.forEachIndexed { index, item ->
                val view = vb.lyContainer.inflater().inflate(R.layout.layout_card_items_one, vb.lyContainer, false)
                val ivBackground = view.findViewById<AppCompatImageView>(R.id.iv_background)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_background))
                val clHeader = view.findViewById<View>(R.id.cl_header)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cl_header))
                val rvTest = view.findViewById<RecyclerView>(R.id.rv)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv))
                val tvTitle = view.findViewById<AppCompatTextView>(R.id.tv_title)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
                val vDivider = view.findViewById<View>(R.id.v_line)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.v_line))
                (view as LinearLayout).apply {

                    // The divider is hidden only for the first section, so separators appear
                    // between sections. With three blocks, the second and third show a line.
                    vDivider.visibility = if (index == 0) View.GONE else View.VISIBLE
                    ivBackground.loadImage(item.background)
                    tvTitle.text = item.title
                    // Both colors start at the same default. Because both parses share one try, a
                    // bad textColor skips the buttonColor parse, so color1 stays at the default
                    // even when buttonColor is valid. A good textColor followed by a bad
                    // buttonColor keeps the parsed text color.
                    var color = Color.parseColor("#1616F7")
                    var color1 = Color.parseColor("#1616F7")
                    try {
                        color = Color.parseColor(item.textColor)
                        color1 = Color.parseColor(item.buttonColor)
                    } catch (ex: Exception) {}

                    tvTitle.setTextColor(color)
                    // Only the header area gets the block-level listener; the grid below is wired
                    // by its own adapter.
                    clHeader.setOnClickListener(ItemClickListener(item))
                    // Built once per block from the button color and handed to
                    // DifficultyViewFactory together with the text color.
                    val drawable = createBackground(style = StrokeCornerStyle(color1))
                    // Three columns per block; the grid sits inside the outer list's item, with
                    // fixed size and nested scrolling disabled through setupGrid's flags.
                    rvTest.setupGrid(3, hasFixedSize = true, disableNestedScroll = true)
                    // A new loader is created on every bind and filled with this block's items, so
                    // grids never share data across blocks or binds.
                    rvTest.adapter = JsonListLoader<SimpleCardItem>(DifficultyViewFactory(color, drawable)).apply {
                        appendData(item.items)
                    }
                    // Here this is the inflated LinearLayout, so sections are appended in block
                    // order.
                    vb.lyContainer.addView(this)
                }
            }
        })


}
