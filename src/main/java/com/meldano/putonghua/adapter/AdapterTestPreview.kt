/*
 * Turns one JSON object into typed list items and supplies a view holder for each item kind.
 * Entity reads an optional "oss" object and a "content" array, and sends each array element by its
 * "style" string into one of four entity fields. Each entity reports the ItemType whose constant
 * name equals that style. The word, term and tractate holders share one flow: bind stores the item
 * and fills fixed text, then updateExpand redraws from the item's own expand flag. A click on
 * firstLayout flips that flag, so each item's state is read again whenever it is bound.
 */
package com.meldano.putonghua.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.data.entity.GridPageItem
import app.data.entity.LyricInfo
import app.data.entity.TaskListItem
import app.data.entity.WordItem
import app.eval.result.ViewUtils
import app.recycler.BaseViewHolderAdapter
import app.recycler.EnumTypeAdapter
import app.recycler.ItemData
import app.recycler.ItemViewHolder
import app.recycler.JsonUtils
import app.recycler.JsonUtils.Companion.forEachObject
import app.recycler.JsonUtils.Companion.parseObject
import app.recycler.ViewHolderFactory
import app.ui.binding.DualRowBinding
import app.ui.binding.GridWordItemBinding
import app.ui.binding.SectionBinding
import app.ui.binding.TitleRowBinding
import com.meldano.putonghua.R
import org.json.JSONObject
import kotlin.math.min

/**
 * Hands every ItemType constant to EnumTypeAdapter through values(), so a new kind needs only a
 * new constant with its createViewHolder.
 */
class AdapterTestPreview :
    EnumTypeAdapter<AdapterTestPreview.ItemType>(AdapterTestPreview.ItemType.values()) {

    /**
     * The constants test_word, test_term, test_tractate and test_proposition carry the same names
     * as the "style" strings Entity matches. head has no style and comes only from building a Head
     * directly.
     */
    enum class ItemType : ViewHolderFactory {
        head {
            override fun createViewHolder(parent: ViewGroup): ItemViewHolder<out ItemData, View> {
                return HeadHolder(parent)
            }
        },
        test_word {
            override fun createViewHolder(parent: ViewGroup): ItemViewHolder<out ItemData, View> {
                return WordHolder(parent)
            }
        },
        test_term {
            override fun createViewHolder(parent: ViewGroup): ItemViewHolder<out ItemData, View> {
                return TermHolder(parent)
            }
        },
        test_tractate {
            override fun createViewHolder(parent: ViewGroup): ItemViewHolder<out ItemData, View> {
                return TractateHolder(parent)
            }
        },
        test_proposition {
            override fun createViewHolder(parent: ViewGroup): ItemViewHolder<out ItemData, View> {
                return PropositionHolder(parent)
            }
        },
        ;
    }

    /**
     * Holds at most one entity of each kind. Every field stays null when the object is null or has
     * no element with a matching style.
     */
    class Entity {

        var oss: Oss? = null

        var word: WordEntity? = null
        var term: TermEntity? = null
        var tractate: TractateEntity? = null
        var proposition: PropositionEntity? = null

        constructor()
        /**
         * If two elements share a style, the later one overwrites the earlier. Elements with any
         * other style, or with no style, are skipped.
         */
        constructor(obj: JSONObject?) {
            // A missing "oss" key leaves oss null.
            oss = obj?.optJSONObject("oss")?.parseObject { Oss(it) }
            obj?.optJSONArray("content")?.let { array -> forEachObject(array) { obj ->
                when (obj?.optString("style")) {
                    "test_word" -> {
                        word = WordEntity(obj)
                    }
                    "test_term" -> {
                        term = TermEntity(obj)
                    }
                    "test_tractate" -> {
                        tractate = TractateEntity(obj)
                    }
                    "test_proposition" -> {
                        proposition = PropositionEntity(obj)
                    }
                }
            } }
        }

        /**
         * Carries only the text HeadHolder shows. The JSON constructor never creates one.
         */
        class Head(var describe: String? = null) : JsonUtils(),
            ItemData {
            override fun getItemViewType(): ItemType = ItemType.head
        }

        /**
         * Parses through WordItem and always maps to the test_word holder, because itemType is
         * fixed when the object is built.
         */
        class WordEntity : WordItem, ItemData {
            constructor(obj: JSONObject?) : super(obj)

            private val itemType: ItemType = ItemType.test_word
            override fun getItemViewType(): ItemType = itemType
        }

        class TermEntity : GridPageItem, ItemData {
            constructor(obj: JSONObject?) : super(obj)

            private val itemType: ItemType = ItemType.test_term
            override fun getItemViewType(): ItemType = itemType
        }

        class TractateEntity : LyricInfo, ItemData {
            constructor(obj: JSONObject?) : super(obj)

            private val itemType: ItemType = ItemType.test_tractate
            override fun getItemViewType(): ItemType = itemType
        }

        /**
         * expanded starts from isExpand, which defaults to false. PropositionHolder hides its tips
         * text while it is true.
         */
        class PropositionEntity(obj: JSONObject? = null, isExpand : Boolean = false) : TaskListItem(obj),
            ItemData {

            var expanded: Boolean = isExpand

            private val itemType: ItemType = ItemType.test_proposition
            override fun getItemViewType(): ItemType = itemType
        }

        class Oss(obj: JSONObject? = null) : JsonUtils(obj, true) {
            var AccessKeyId: String? = null
            var AccessKeySecret: String? = null
            var SecurityToken: String? = null
            var dir: String? = null
            var names: OssNames? = null
        }

        class OssNames(obj: JSONObject? = null) : JsonUtils(obj, true) {
            var word: String? = null
            var term: String? = null
            var essay: String? = null
            var proposition: String? = null

            /**
             * Prints all four name fields, each shown as null when unset.
             */
            override fun toString(): String {
                return "OssNames(word=$word, term=$term, essay=$essay, proposition=$proposition)"
            }
        }
    }

    /**
     * Binding copies describe into textView, and a null describe shows empty text. titleView is
     * looked up but not written here.
     */
    class HeadHolder(parent: ViewGroup) : BaseViewHolderAdapter<Entity.Head, TitleRowBinding>(
        inflateBinding(parent),
        { vb, entity ->
            vb.textView.text = entity.describe
        }) {

        companion object {
            // Inflates the layout and binds its views, failing on the first missing one
            private fun inflateBinding(parent: ViewGroup): TitleRowBinding {
                val rootView = ViewUtils.inflaterFor(parent).inflate(R.layout.item_blue_head, parent, false)
                // missingId moves to each ID just before its lookup, so the exception names the
                // lookup that failed. For example, with tv_content found and tv_title absent, the
                // message reports tv_title.
                var missingId = R.id.tv_content
                val textView = rootView.findViewById<TextView>(R.id.tv_content)
                if (textView != null) {
                    missingId = R.id.tv_title
                    val titleView = rootView.findViewById<TextView>(R.id.tv_title)
                    if (titleView != null) {
                        // The cast assumes the layout's root is a LinearLayout and throws
                        // ClassCastException otherwise.
                        return TitleRowBinding(rootView as LinearLayout, textView, titleView)
                    }
                }
                val resourceName = rootView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    /**
     * The constructor's bind lambda is empty, so all drawing happens in the overridden bind and in
     * updateExpand.
     */
    class WordHolder(parent: ViewGroup) :
        BaseViewHolderAdapter<Entity.WordEntity, GridWordItemBinding>(
            GridWordItemBinding.inflate(ViewUtils.inflaterFor(parent), parent, false),
            { _, _ -> }) {
        init {
            // Toggles uiExpand on the bound item, not on the holder, so a reused holder shows each
            // item's own state. Before the first bind, item is null and the click does nothing.
            vb.firstLayout.setOnClickListener {
                item?.apply {
                    uiExpand = !uiExpand
                    updateExpand()
                }
            }
        }

        override fun bind(items: List<Entity.WordEntity>, position: Int) {
            // super.bind keeps the item before updateExpand, which returns early while it is null.
            super.bind(items, position)
            val entity = items[position]
            // textTwo holds the title, and textOne holds the label that updateExpand switches.
            vb.textTwo.text = entity.title
            updateExpand()
        }

        fun updateExpand() {
            val entity = item ?: return
            vb.textOne.text = if (entity.uiExpand) "收起" else "展开全部"
            vb.divider.setBackgroundResource(if (entity.uiExpand) R.mipmap.dash_solid else R.mipmap.dash)
            val all = entity.items
            val items = when {
                entity.uiExpand -> all
                else -> {
                    // While collapsed, the grid shows at most 30 entries. With 45 items, maxIndex
                    // is 30 and indexes 0 to 29 are shown. With 12 items, maxIndex is 12 and the
                    // whole list shows, so subList never reaches past the end.
                    val maxIndex = min(all.size, 30)
                    all.subList(0, maxIndex)
                }
            }
            vb.gridWord.setData(items)
        }
    }

    /**
     * Follows the same flow as WordHolder, but the grid is filled from entity.entities.
     */
    class TermHolder(parent: ViewGroup) :
        BaseViewHolderAdapter<Entity.TermEntity, GridWordItemBinding>(
            GridWordItemBinding.inflate(ViewUtils.inflaterFor(parent), parent, false),
            { _, _ -> }) {
        init {
            vb.firstLayout.setOnClickListener {
                item?.apply {
                    uiExpand = !uiExpand
                    updateExpand()
                }
            }
        }

        override fun bind(items: List<Entity.TermEntity>, position: Int) {
            // super.bind keeps the item before updateExpand, which returns early while it is null.
            super.bind(items, position)
            val entity = items[position]
            vb.textTwo.text = entity.title
            updateExpand()
        }

        fun updateExpand() {
            val entity = item ?: return
            vb.textOne.text = if (entity.uiExpand) "收起" else "展开全部"
            vb.divider.setBackgroundResource(if (entity.uiExpand) R.mipmap.dash_solid else R.mipmap.dash)
            val all = entity.entities
            val items = when {
                entity.uiExpand -> all
                else -> {
                    // Uses the same 30-entry cap as WordHolder: 45 entries show 30, and 12 show
                    // all 12.
                    val maxIndex = min(all.size, 30)
                    all.subList(0, maxIndex)
                }
            }
            vb.gridWord.setData(items)
        }
    }

    class TractateHolder(parent: ViewGroup) : BaseViewHolderAdapter<Entity.TractateEntity, SectionBinding>(
        inflateBinding(parent),
        { _, _ -> }) {

        companion object {
            // Inflates the layout and binds its views, failing on the first missing one
            private fun inflateBinding(parent: ViewGroup): SectionBinding {
                // Binds textOne to tv_content, textTwo to tv_expand and textThree to tv_title, so
                // the field names do not follow the ID names.
                val viewRoot = ViewUtils.inflaterFor(parent).inflate(R.layout.item_blue_section, parent, false)
                var missingId = R.id.first_layout
                val firstLayout = viewRoot.findViewById<LinearLayout>(R.id.first_layout)
                if (firstLayout != null) {
                    missingId = R.id.tv_content
                    val textOne = viewRoot.findViewById<TextView>(R.id.tv_content)
                    if (textOne != null) {
                        missingId = R.id.tv_expand
                        val textTwo = viewRoot.findViewById<TextView>(R.id.tv_expand)
                        if (textTwo != null) {
                            missingId = R.id.tv_title
                            val textThree = viewRoot.findViewById<TextView>(R.id.tv_title)
                            if (textThree != null) {
                                missingId = R.id.divider
                                val divider = viewRoot.findViewById<View>(R.id.divider)
                                if (divider != null) {
                                    return SectionBinding(viewRoot as LinearLayout, firstLayout, textOne,
                                        textTwo, textThree, divider)
                                }
                            }
                        }
                    }
                }
                val resourceName = viewRoot.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }

        init {
            // Flips the item's expanded field rather than uiExpand.
            vb.firstLayout.setOnClickListener {
                item?.apply {
                    expanded = !expanded
                    updateExpand()
                }
            }
        }

        override fun bind(items: List<Entity.TractateEntity>, position: Int) {
            // super.bind keeps the item before updateExpand, which returns early while it is null.
            super.bind(items, position)
            val entity = items[position]
            vb.textThree.text = entity.title
            // Content text is set once per bind; updateExpand only changes how many of its lines
            // show.
            vb.textOne.text = entity.formattedContent
            updateExpand()
        }

        fun updateExpand() {
            val entity = item ?: return
            vb.textTwo.text = if (entity.expanded) "收起" else "展开全部"
            vb.divider.setBackgroundResource(if (entity.expanded) R.mipmap.dash_solid else R.mipmap.dash)
            // Collapsed clamps the content to 4 lines, and expanded lifts the limit with
            // Integer.MAX_VALUE.
            vb.textOne.maxLines = if (entity.expanded) Integer.MAX_VALUE else 4
            // Marks the view so it is measured again on its next layout pass.
            vb.textOne.forceLayout()
        }
    }

    /**
     * Draws everything in the constructor's lambda and has no click handler or bind override, so
     * expanded is only read here.
     */
    class PropositionHolder(parent: ViewGroup) :
        BaseViewHolderAdapter<Entity.PropositionEntity, DualRowBinding>(
            inflateBinding(parent),
            { vb, entity ->
                vb.textTwo.text = entity.title
                /**
                 * tv_tips shows only while expanded is false.
                 */
                vb.textOne.visibility =
                    if (entity.expanded) View.GONE else View.VISIBLE

                val root = vb.secondLayout
                /**
                 * Clearing first stops rows from an earlier bind piling up when the holder is
                 * bound to another item. Null tasks leave the container empty.
                 */
                root.removeAllViews()
                entity.tasks?.forEachIndexed { index, task ->
                    val textView = TextView(vb.root.context)
                    // Converts 10 dp to pixels and applies it as padding on all four sides.
                    val value = ViewUtils.dpToPx(10.0f)
                    textView.setPadding(value, value, value, value)
                    textView.setTextSize(16.0f)
                    // An opaque dark gray in ARGB. The literal exceeds Int range, so it is a Long
                    // and toInt keeps its bits as the colour int.
                    textView.setTextColor(0xFF222222.toInt())
                    // Numbering starts at 1, so the task at index 0 reads "1." followed by its
                    // title.
                    textView.text = "${(index + 1)}." + task.title
                    root.addView(textView)
                }
            }) {

        companion object {
            // Inflates the layout and binds its views, failing on the first missing one
            private fun inflateBinding(parent: ViewGroup): DualRowBinding {
                val rootView = ViewUtils.inflaterFor(parent).inflate(R.layout.item_blue_row, parent, false)
                // Uses the same missingId scheme as the other inflaters: second_layout becomes
                // secondLayout, tv_tips becomes textOne and tv_title becomes textTwo.
                var missingId = R.id.second_layout
                val secondLayout =
                    rootView.findViewById<LinearLayout>(R.id.second_layout)
                if (secondLayout != null) {
                    missingId = R.id.tv_tips
                    val textOne = rootView.findViewById<TextView>(R.id.tv_tips)
                    if (textOne != null) {
                        missingId = R.id.tv_title
                        val textTwo = rootView.findViewById<TextView>(R.id.tv_title)
                        if (textTwo != null) {
                            return DualRowBinding(rootView as LinearLayout, secondLayout, textOne,
                                textTwo)
                        }
                    }
                }
                val resourceName = rootView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }
}
