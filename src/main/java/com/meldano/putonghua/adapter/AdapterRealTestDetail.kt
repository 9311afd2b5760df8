/*
 * Feeds a RecyclerView that shows a test result as a list of typed rows: each row entity is built
 * from one JSON object and names its ItemType, and createHolder turns that type into the matching
 * holder. The header and playback rows each own an audio player. They watch the owner's lifecycle
 * to pause on ON_PAUSE and unregister on ON_DESTROY, and they stop the player when their view is
 * detached. Their audio bar drives the player, and the player's listener redraws the bar. The
 * other holders build their views in code and fill them either in the binder lambda or in an
 * overridden bind.
 */
package com.meldano.putonghua.adapter

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.meldano.putonghua.main.AcyMember
import com.meldano.putonghua.widget.AudioProgressBar
import com.meldano.putonghua.widget.GridPinyinText
import com.meldano.putonghua.widget.GridWord
import app.audiocache.AudioCache
import app.audiocache.VideoPlayer as AudioPlayer
import app.common.AppUtils
import app.data.entity.GridEntity
import app.eval.result.ViewUtils
import app.eval.result.gradientDrawable
import app.eval.result.layoutInflater
import app.index.adapter.PayClickListener
import app.ui.binding.HolderRealTestDetailHeadBinding
import app.ui.binding.HolderRealTestDetailPlayBinding
import app.ui.binding.HolderRealTestDetailTopBinding
import app.recycler.BaseViewHolderAdapter
import app.recycler.EnumListAdapter
import app.recycler.ItemData
import app.recycler.ItemViewHolder
import app.recycler.JsonUtils
import org.json.JSONObject

/**
 * The owner is passed only to the two holders that play audio, so they can follow its lifecycle.
 */
class AdapterRealTestDetail(val owner: LifecycleOwner) :
    EnumListAdapter<AdapterRealTestDetail.ItemType>(ItemType.values()) {

    /**
     * The full set of row types, handed to EnumListAdapter through values(). Each entity returns
     * one of these from getItemViewType, and that value picks the holder below.
     */
    enum class ItemType {
        test_detail_head,
        test_detail_top,
        test_detail_title,
        test_detail_item_title,

        test_detail_items_word,
        test_detail_items_term,
        test_detail_items_essay,
        test_detail_items_prop,
        test_detail_play
    }

    /**
     * The when is exhaustive over ItemType, so adding an enum value will not compile until it gets
     * a holder here.
     */
    override fun createHolder(parent: ViewGroup, viewType: ItemType): ItemViewHolder<out ItemData, View> = when (viewType) {
        ItemType.test_detail_top -> TopHolder(parent)
        ItemType.test_detail_head -> HolderHead(parent, owner)
        ItemType.test_detail_play -> HolderPlay(parent, owner)

        ItemType.test_detail_title -> TitleHolder(parent)
        ItemType.test_detail_item_title -> ItemTitleHolder(parent)
        ItemType.test_detail_items_word -> WordHolder(parent)
        ItemType.test_detail_items_term -> TermHolder(parent)
        ItemType.test_detail_items_essay -> EssayHolder(parent)
        ItemType.test_detail_items_prop -> PropHolder(parent)
    }

    /**
     * Binds the offer row: title, optional description, and a pay button tied to the entity.
     */
    class TopHolder(parent: ViewGroup) :
        BaseViewHolderAdapter<`AdapterRealTestDetail$Entity$Top`, HolderRealTestDetailTopBinding>(
            HolderRealTestDetailTopBinding.inflate(parent.layoutInflater(), parent, false),
            { vb, entity ->
                vb.tvTitle.text = entity.title
                vb.tvContent.text = entity.content
                /**
                 * A missing "content" key parses to an empty string, so it is hidden the same way
                 * as an absent value.
                 */
                vb.tvContent.visibility = if (entity.content.isNullOrBlank()) View.GONE else View.VISIBLE
                // The pay button shows only when the row offers something to buy.
                vb.btnPay.visibility = if (entity.pays.isNullOrEmpty()) View.GONE else View.VISIBLE
                /**
                 * When pay_button is blank, the button keeps whatever text the inflated layout
                 * gave it.
                 */
                if (!entity.payButton.isNullOrBlank()) vb.btnPay.text = entity.payButton
                /**
                 * The listener is given the whole entity, so it sees the pays list as well as the
                 * texts.
                 */
                vb.btnPay.setOnClickListener(PayClickListener(entity))
            }
        )

    /**
     * Header row with the score, the level tag, and playback of the recording named by mp3.
     */
    class HolderHead(parent: ViewGroup, val owner: LifecycleOwner) :
        BaseViewHolderAdapter<`AdapterRealTestDetail$Entity$Head`, HolderRealTestDetailHeadBinding>(
            HolderRealTestDetailHeadBinding.inflate(parent.layoutInflater(), parent, false),
            { vb, entity ->
                vb.tvTitle.text = entity.title
                vb.tvScore.text = entity.score
                vb.tvTag.text = entity.level
                vb.tvTag.visibility = if (entity.level.isNullOrBlank()) View.GONE else View.VISIBLE
                // With no mp3 the bar is hidden, so the play path below is only reachable when
                // there is something to resolve.
                vb.audioBar.visibility = if (entity.mp3.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        ), LifecycleEventObserver {

        // Only a playing player is paused; an idle or already paused one is left as it is.
        // ON_DESTROY drops this holder from the owner's observers so the lifecycle stops
        // referencing it.
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    if (player.state == AudioPlayer.PlayerState.PLAYING)
                        player.pause()
                }
                Lifecycle.Event.ON_DESTROY -> owner.lifecycle.removeObserver(this)
                else -> {}
            }
        }

        // Although declared lazy, the player is created during construction, because init assigns
        // its listener.
        val player by lazy {
            AudioPlayer(itemView.context).apply {
                progressEnabled = true
            }
        }

        init {
            // Removing before adding keeps exactly one registration for this holder on the owner's
            // lifecycle.
            owner.lifecycle.removeObserver(this)
            owner.lifecycle.addObserver(this)
            vb.tvTag.background = gradientDrawable {
                // The level tag: an outlined, rounded label.
                it.setStroke(ViewUtils.dpInt(0.5f), 0xFFFF9800.toInt())
                it.cornerRadius = ViewUtils.dp(2f)
            }

            // The listener copies player events onto the bar: the pause icon while playing, the
            // play icon when paused, and a reset to zero on release.
            player.listener = object : AudioPlayer.PlayerListener {
                override fun onBuffered(windowIndex: Int) {}
                override fun onReleased() {
                    vb.audioBar.showPlayIcon()
                    vb.audioBar.updateProgress(0f, "00:00")
                }

                override fun onPlaying() {
                    vb.audioBar.showPauseIcon()
                }

                // The bar gets the played fraction plus a formatted position. For example,
                // position 15000 of duration 60000 gives 0.25, with the label taken from
                // formatDuration(15000).
                override fun onProgress(position: Long, duration: Long) {
                    vb.audioBar.updateProgress(
                        (1.0 * position / duration).toFloat(),
                        AppUtils.formatDuration(position.toInt())
                    )
                }

                override fun onPaused() {
                    vb.audioBar.showPlayIcon()
                }
            }

            vb.audioBar.setEvent(object : AudioProgressBar.PlayerListener {
                override fun onSpeedClick() {}
                override fun onPlayClick() {
                    // The click toggles between PAUSE and PLAYING. Any other state loads the
                    // source again and starts from the beginning.
                    when (player.state) {
                        AudioPlayer.PlayerState.PAUSE -> player.resume()
                        AudioPlayer.PlayerState.PLAYING -> player.pause()
                        else -> {
                            val cache = AudioCache.getInstance(itemView.context)
                            // The mp3 value comes from the currently bound entity and is resolved
                            // against cacheBase through the shared audio cache.
                            val uri = cache.resolve(ViewUtils.cacheBase, item?.mp3)
                            player.setUri(uri)
                            // Playback stops after one pass instead of repeating.
                            player.looping = false

                            player.play()
                        }
                    }
                }

                // The position is a fraction of the bar. With duration 60000, a position of 0.5
                // seeks to 30000. A seek happens only while playing or paused with a known
                // duration (not -1). Otherwise the bar snaps back to zero.
                override fun onSeek(position: Float) {
                    if (player.state == AudioPlayer.PlayerState.PLAYING && player.duration != -1L) {
                        player.seekTo((player.duration * position.toDouble()).toInt())
                    } else if (player.state == AudioPlayer.PlayerState.PAUSE && player.duration != -1L) {
                        player.seekTo((player.duration * position.toDouble()).toInt())
                    } else {
                        vb.audioBar.updateProgress(0f, "00:00")
                    }
                }

            })

        }

        // Stops playback once the row leaves the window, so audio does not keep running for a row
        // that is no longer shown.
        override fun onDetached() {
            player.stop()
        }
    }

    /**
     * Playback row for a single recording. It follows the same player, lifecycle and bar logic as
     * HolderHead, but plays the entity's url and gives the bar a grey rounded card.
     */
    class HolderPlay(parent: ViewGroup, val owner: LifecycleOwner) :
        BaseViewHolderAdapter<`AdapterRealTestDetail$Entity$Play`, HolderRealTestDetailPlayBinding>(
            HolderRealTestDetailPlayBinding.inflate(parent.layoutInflater(), parent, false),
            { vb, entity ->
                vb.tvTitle.text = entity.title
                /**
                 * A blank or missing title removes the label, leaving only the bar.
                 */
                vb.tvTitle.visibility = if (entity.title.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        ), LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    if (player.state == AudioPlayer.PlayerState.PLAYING)
                        player.pause()
                }
                Lifecycle.Event.ON_DESTROY -> owner.lifecycle.removeObserver(this)
                else -> {}
            }
        }

        val player by lazy {
            AudioPlayer(itemView.context).apply {
                progressEnabled = true
            }
        }

        init {
            // Same single registration as in HolderHead, so rebuilding holders does not stack
            // observers.
            owner.lifecycle.removeObserver(this)
            owner.lifecycle.addObserver(this)
            vb.audioBar.background = gradientDrawable {
                it.setColor(0xFFF6F7F9.toInt())
                it.cornerRadius = ViewUtils.dp(8f)
            }

            // 重置边距
            vb.audioBar.container.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = 0
                rightMargin = 0
            }

            player.listener = object : AudioPlayer.PlayerListener {
                override fun onBuffered(windowIndex: Int) {}
                override fun onReleased() {
                    vb.audioBar.showPlayIcon()
                    vb.audioBar.updateProgress(0f, "00:00")
                }

                override fun onPlaying() {
                    vb.audioBar.showPauseIcon()
                }

                override fun onProgress(position: Long, duration: Long) {
                    vb.audioBar.updateProgress(
                        (1.0 * position / duration).toFloat(),
                        AppUtils.formatDuration(position.toInt())
                    )
                }

                override fun onPaused() {
                    vb.audioBar.showPlayIcon()
                }
            }

            vb.audioBar.setEvent(object : AudioProgressBar.PlayerListener {
                override fun onSpeedClick() {}
                override fun onPlayClick() {
                    when (player.state) {
                        AudioPlayer.PlayerState.PAUSE -> player.resume()
                        AudioPlayer.PlayerState.PLAYING -> player.pause()
                        else -> {
                            val cache = AudioCache.getInstance(itemView.context)
                            // The source is the row's url, where the header row uses mp3.
                            val uri = cache.resolve(ViewUtils.cacheBase, item?.url)
                            player.setUri(uri)
                            player.looping = false

                            player.play()
                        }
                    }
                }

                // Same fraction-to-milliseconds seek as in HolderHead, with the same reset to zero
                // when no seek is possible.
                override fun onSeek(position: Float) {
                    if (player.state == AudioPlayer.PlayerState.PLAYING && player.duration != -1L) {
                        player.seekTo((player.duration * position.toDouble()).toInt())
                    } else if (player.state == AudioPlayer.PlayerState.PAUSE && player.duration != -1L) {
                        player.seekTo((player.duration * position.toDouble()).toInt())
                    } else {
                        vb.audioBar.updateProgress(0f, "00:00")
                    }
                }

            })

        }

        // Detaching stops this row's player, matching HolderHead.
        override fun onDetached() {
            player.stop()
        }
    }

    /**
     * Section heading: a frame whose background draws a thin line, with a centred label on top of
     * it.
     */
    class TitleHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$Title`, FrameLayout>(
            FrameLayout(parent.context),
            { _, _, _ -> }
        ) {

        val titleView: TextView by lazy {
            TextView(layout.context).apply {
                // -2 is WRAP_CONTENT in both directions, so the label is only as wide as its text
                // and sits centred in the frame.
                layoutParams = FrameLayout.LayoutParams(-2, -2)
                    .apply {
                        gravity = Gravity.CENTER
                    }

                // The white fill hides the line behind the text, so the line appears broken on
                // either side of the label.
                setBackgroundColor(0xFFFFFFFF.toInt())
                setPadding(ViewUtils.dpInt(10f), 0, ViewUtils.dpInt(10f), 0)
                setTextColor(0xFFBBBBBB.toInt())
                setTextSize(14f)
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }

        init {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full row width, height of the label.
            layout.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = ViewUtils.dpInt(30f)
                    leftMargin = ViewUtils.dpInt(15f)
                    rightMargin = ViewUtils.dpInt(15f)
                }

            // A LINE-shaped GradientDrawable draws a single horizontal stroke across the vertical
            // middle of the frame.
            layout.background = GradientDrawable().apply {
                shape = GradientDrawable.LINE
                setStroke(ViewUtils.dpInt(0.5f), 0xFFBBBBBB.toInt())
            }

            layout.addView(titleView)

        }

        // The binder lambda is empty, so the heading text is set only here, after the base bind.
        override fun bind(items: List<`AdapterRealTestDetail$Entity$Title`>, position: Int) {
            super.bind(items, position)
            titleView.text = items[position].title
        }

    }

    /**
     * The TextView itself is the row. The binder writes the entity's title into it.
     */
    class ItemTitleHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$ItemTitle`, TextView>(
            TextView(parent.context),
            { _, view, entity -> view.text = entity.title }
        ) {

        init {
            // The larger 35dp top margin separates each part heading from the content above it.
            layout.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = ViewUtils.dpInt(35f)
                    leftMargin = ViewUtils.dpInt(15f)
                    rightMargin = ViewUtils.dpInt(15f)
                }

            layout.setTextColor(0xFF222222.toInt())
            layout.setTextSize(16f)
            layout.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

    }

    /**
     * Word and Term rows share GridWord (the grid of what was read) and the same margins; only
     * their entity types differ.
     */
    class WordHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$Word`, GridWord>(
            GridWord(parent.context, null),
            { _, grid, entity -> grid.setData(entity.items) }
        ) {

        // A fixed 20dp gap above and 15dp on each side, the same as the term, essay and prop rows.
        init {
            layout.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = ViewUtils.dpInt(20f)
                    leftMargin = ViewUtils.dpInt(15f)
                    rightMargin = ViewUtils.dpInt(15f)
                }

        }
    }

    class TermHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$Term`, GridWord>(
            GridWord(parent.context, null),
            { _, grid, entity -> grid.setData(entity.items) }
        ) {

        init {
            layout.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = ViewUtils.dpInt(20f)
                    leftMargin = ViewUtils.dpInt(15f)
                    rightMargin = ViewUtils.dpInt(15f)
                }

        }
    }

    /**
     * Essay row: a grey rounded card holding a pinyin text view that is filled in bind.
     */
    class EssayHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$Essay`, FrameLayout>(
            FrameLayout(parent.context),
            { _, _, _ -> }
        ) {

        // The view is created in init by addView, so it exists before the first bind.
        val pinyinView by lazy { GridPinyinText(layout.context) }

        init {
            layout.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = ViewUtils.dpInt(20f)
                    leftMargin = ViewUtils.dpInt(15f)
                    rightMargin = ViewUtils.dpInt(15f)
                }

            layout.background = gradientDrawable {
                it.setColor(0xFFF6F7F9.toInt())
                it.cornerRadius = ViewUtils.dp(8f)
            }

            // Only vertical padding is set, so the pinyin text spans the card's full width.
            layout.setPadding(0, ViewUtils.dpInt(10f), 0, ViewUtils.dpInt(10f))

            layout.addView(pinyinView)
        }

        override fun bind(items: List<`AdapterRealTestDetail$Entity$Essay`>, position: Int) {
            super.bind(items, position)
            // The lrc text is whatever string was stored under the row's "items" key.
            pinyinView.setContent(items[position].lrc)
        }

    }

    /**
     * Vertical column with a drawable background: one numbered line per topic of the row.
     */
    class PropHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$Prop`, LinearLayout>(
            LinearLayout(parent.context),
            { _, column, entity ->
                column.removeAllViews()
                /**
                 * Numbering starts at 1: topics ["A", "B"] become "1. A" and "2. B". The
                 * removeAllViews just before keeps a recycled column from holding the previous
                 * row's lines.
                 */
                entity.items.forEachIndexed { index, topic ->
                    column.addView(TextView(column.context).apply {
                        val pad = ViewUtils.dpInt(10f)
                        // Vertical padding is half the horizontal: 10dp at the sides, 5dp above
                        // and below.
                        setPadding(pad, pad / 2, pad, pad / 2)
                        setTextSize(15f)
                        setTextColor(0xFF222222.toInt())
                        text = "${index + 1}. $topic"
                    })
                }
            }
        ) {

        init {
            layout.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = ViewUtils.dpInt(20f)
                    leftMargin = ViewUtils.dpInt(15f)
                    rightMargin = ViewUtils.dpInt(15f)
                }

            layout.background = gradientDrawable {
                it.setColor(0xFFF6F7F9.toInt())
                it.cornerRadius = ViewUtils.dp(8f)
            }
            layout.setPadding(0, ViewUtils.dpInt(10f), 0, ViewUtils.dpInt(10f))

            // Vertical orientation puts each topic on its own line.
            layout.orientation = LinearLayout.VERTICAL
        }

    }

}

// ---------------------------------------------------------------- row entities
// One class per ItemType, named as nested Entity classes (the essay row is in
// AdapterRealTestDetailEssay.kt). Fields come from the row's JSON keys.

/** test_detail_head: {title, score, level, mp3} — the result and the whole recording. */
class `AdapterRealTestDetail$Entity$Head`(obj: JSONObject?) : JsonUtils(obj, false), ItemData {
    /**
     * This value is how the adapter routes the entity to HolderHead.
     */
    override fun getItemViewType() = AdapterRealTestDetail.ItemType.test_detail_head
    /**
     * org.json's optString returns an empty string for a missing key, so these fields are null
     * only when obj itself is null.
     */
    var title: String? = obj?.optString("title")
    var score: String? = obj?.optString("score")
    var level: String? = obj?.optString("level")
    var mp3: String? = obj?.optString("mp3")
}

/** test_detail_top: {title, content, pays[], pay_button} — the full report offer and its prices. */
class `AdapterRealTestDetail$Entity$Top`(obj: JSONObject?) : JsonUtils(obj, false), ItemData {
    override fun getItemViewType() = AdapterRealTestDetail.ItemType.test_detail_top
    var title: String? = obj?.optString("title")
    var content: String? = obj?.optString("content")
    /**
     * Null when there is no "pays" array. TopHolder hides the pay button for both null and an
     * empty list.
     */
    var pays: List<AcyMember.PayItem>? = obj?.optJSONArray("pays")?.let { JsonUtils.parseList(it) { pay -> AcyMember.PayItem(pay) } }
    /**
     * Read from the "pay_button" key; the property name differs from the JSON key.
     */
    var payButton: String? = obj?.optString("pay_button")
}

/** test_detail_title: {title} — a section heading. */
class `AdapterRealTestDetail$Entity$Title`(obj: JSONObject?) : JsonUtils(obj, false), ItemData {
    override fun getItemViewType() = AdapterRealTestDetail.ItemType.test_detail_title
    var title: String? = obj?.optString("title")
}

/** test_detail_item_title: {title} — the heading of one part. */
class `AdapterRealTestDetail$Entity$ItemTitle`(obj: JSONObject?) : JsonUtils(obj, false), ItemData {
    override fun getItemViewType() = AdapterRealTestDetail.ItemType.test_detail_item_title
    var title: String? = obj?.optString("title")
}

/** test_detail_items_word: {items[] {title, pinyin}} — the characters read. */
class `AdapterRealTestDetail$Entity$Word`(obj: JSONObject?) : JsonUtils(obj, false), ItemData {
    override fun getItemViewType() = AdapterRealTestDetail.ItemType.test_detail_items_word
    /**
     * An empty list when obj or its "items" array is missing, so the grid is never given null.
     */
    var items: List<GridEntity> = gridEntities(obj)
}

/** test_detail_items_term: {items[] {title, pinyin}} — the words read. */
class `AdapterRealTestDetail$Entity$Term`(obj: JSONObject?) : JsonUtils(obj, false), ItemData {
    override fun getItemViewType() = AdapterRealTestDetail.ItemType.test_detail_items_term
    /**
     * Parsed the same way as the word row, through gridEntities.
     */
    var items: List<GridEntity> = gridEntities(obj)
}

/** test_detail_items_prop: {items[]} — the speaking topics (strings, or objects with a title). */
class `AdapterRealTestDetail$Entity$Prop`(obj: JSONObject?) : JsonUtils(obj, false), ItemData {
    override fun getItemViewType() = AdapterRealTestDetail.ItemType.test_detail_items_prop
    /**
     * A JSONObject element yields its "title" (an empty string if absent). Any other element
     * becomes its string form, so plain strings pass through unchanged. A missing array gives an
     * empty list.
     */
    var items: List<String> = obj?.optJSONArray("items")?.let { array ->
        JsonUtils.mapToList(array) { (it as? JSONObject)?.optString("title") ?: it.toString() }
    } ?: emptyList()
}

/** test_detail_play: {title, url} — one recording to play back. */
class `AdapterRealTestDetail$Entity$Play`(obj: JSONObject?) : JsonUtils(obj, false), ItemData {
    override fun getItemViewType() = AdapterRealTestDetail.ItemType.test_detail_play
    var title: String? = obj?.optString("title")
    /**
     * The key read here is "url", not "mp3" as in the header row.
     */
    var url: String? = obj?.optString("url")
}

/** The grid cells of a word or term row. */
private fun gridEntities(obj: JSONObject?): List<GridEntity> =
    obj?.optJSONArray("items")?.let { array -> JsonUtils.parseList(array) { GridEntity().apply { parse(it) } } } ?: emptyList()
