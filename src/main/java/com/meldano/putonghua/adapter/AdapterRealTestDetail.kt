package com.meldano.putonghua.adapter

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.meldano.putonghua.widget.AudioProgressBar
import com.meldano.putonghua.widget.GridPinyinText
import com.meldano.putonghua.widget.GridWordPY
import app.audiocache.AudioCache
import base.app.core.audio.AudioPlayer
import base.app.core.databinding.HolderRealTestDetailHeadBinding
import base.app.core.databinding.HolderRealTestDetailPlayBinding
import base.app.core.databinding.HolderRealTestDetailTopBinding
import base.app.core.util.formatDuration
import base.kit.audioCacheDir
import base.kit.dp
import base.kit.gradientDrawable
import base.kit.layoutInflater
import app.recycler.BaseViewHolderAdapter
import app.recycler.EnumListAdapter
import app.recycler.ItemViewHolder

/**
 * Adapter for the test detail list; each ItemType is built by its own holder in createHolder.
 */
class AdapterRealTestDetail(val owner: LifecycleOwner) :
    EnumListAdapter<AdapterRealTestDetail.ItemType>(*ItemType.values()) {

    /**
     * Every constant needs a branch in createHolder, because that when is an expression and must
     * be exhaustive.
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

    override fun createHolder(parent: ViewGroup, viewType: ItemType) = when (viewType) {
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

    class TopHolder(parent: ViewGroup) :
        BaseViewHolderAdapter<`AdapterRealTestDetail$Entity$Top`, HolderRealTestDetailTopBinding>(
            HolderRealTestDetailTopBinding.inflate(parent.layoutInflater(), parent, false),
            { it.root }
        )

    class HolderHead(parent: ViewGroup, val owner: LifecycleOwner) :
        BaseViewHolderAdapter<`AdapterRealTestDetail$Entity$Head`, HolderRealTestDetailHeadBinding>(
            HolderRealTestDetailHeadBinding.inflate(parent.layoutInflater(), parent, false),
            { it.root }
        ), LifecycleEventObserver {

        // Pauses running audio when the owner pauses. Reading player here creates it if it was
        // never used. ON_DESTROY unregisters so the owner stops holding this holder.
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
            // Removing before adding keeps this holder registered at most once; the registration
            // lasts until ON_DESTROY.
            owner.lifecycle.removeObserver(this)
            owner.lifecycle.addObserver(this)
            binding.tvTag.background = gradientDrawable { }

            // Player callbacks only drive the bar: icon swaps, and a zeroed bar on release.
            player.listener = object : AudioPlayer.PlayerListener {
                override fun onBuffered(percent: Int) {}
                override fun onReleased() {
                    binding.audioBar.showPlayIcon()
                    binding.audioBar.updateProgress(0f, "00:00")
                }

                override fun onPlaying() {
                    binding.audioBar.showPauseIcon()
                }

                // Fraction is computed in Double, e.g. 15000 of 60000 ms gives 0.25f. A duration
                // of 0 yields NaN or Infinity, not an exception.
                override fun onProgress(position: Long, duration: Long) {
                    binding.audioBar.updateProgress(
                        (1.0 * position / duration).toFloat(),
                        position.toInt().formatDuration()
                    )
                }

                override fun onPaused() {
                    binding.audioBar.showPlayIcon()
                }
            }

            binding.audioBar.setEvent(object : AudioProgressBar.PlayerListener {
                override fun onSpeedClick() {}
                override fun onPlayClick() {
                    // PAUSE resumes and PLAYING pauses; any other state starts over from the
                    // item's mp3 resolved through the audio cache. A null item passes null to
                    // resolve.
                    when (player.state) {
                        AudioPlayer.PlayerState.PAUSE -> player.resume()
                        AudioPlayer.PlayerState.PLAYING -> player.pause()
                        else -> {
                            val cache = AudioCache.getInstance(itemView.context)
                            val uri = cache.resolve(audioCacheDir, item?.mp3)
                            player.setUri(uri)
                            player.keepScreenOn = false

                            player.play()
                        }
                    }
                }

                override fun onSeek(position: Float) {
                    // position is a fraction of the bar; -1 means the duration is unknown.
                    // Example: 80000 ms at 0.5 seeks to 40000, truncated by toInt. In any other
                    // state the bar snaps back to zero.
                    if (player.state == AudioPlayer.PlayerState.PLAYING && player.duration != -1L) {
                        player.seekTo((player.duration * position.toDouble()).toInt())
                    } else if (player.state == AudioPlayer.PlayerState.PAUSE && player.duration != -1L) {
                        player.seekTo((player.duration * position.toDouble()).toInt())
                    } else {
                        binding.audioBar.updateProgress(0f, "00:00")
                    }
                }

            })

        }

        // Stops playback once the holder's view leaves the window.
        override fun onDetached() {
            player.stop()
        }
    }

    /**
     * Same player wiring as HolderHead, but plays the item's url on a bar with its own background.
     */
    class HolderPlay(parent: ViewGroup, val owner: LifecycleOwner) :
        BaseViewHolderAdapter<`AdapterRealTestDetail$Entity$Play`, HolderRealTestDetailPlayBinding>(
            HolderRealTestDetailPlayBinding.inflate(parent.layoutInflater(), parent, false),
            { it.root }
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
            owner.lifecycle.removeObserver(this)
            owner.lifecycle.addObserver(this)
            binding.audioBar.background = gradientDrawable { }

            // 重置边距
            binding.audioBar.container.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Zero side margins let the bar container span the holder's full width.
                leftMargin = 0
                rightMargin = 0
            }

            player.listener = object : AudioPlayer.PlayerListener {
                override fun onBuffered(percent: Int) {}
                override fun onReleased() {
                    binding.audioBar.showPlayIcon()
                    binding.audioBar.updateProgress(0f, "00:00")
                }

                override fun onPlaying() {
                    binding.audioBar.showPauseIcon()
                }

                override fun onProgress(position: Long, duration: Long) {
                    binding.audioBar.updateProgress(
                        (1.0 * position / duration).toFloat(),
                        position.toInt().formatDuration()
                    )
                }

                override fun onPaused() {
                    binding.audioBar.showPlayIcon()
                }
            }

            binding.audioBar.setEvent(object : AudioProgressBar.PlayerListener {
                override fun onSpeedClick() {}
                override fun onPlayClick() {
                    when (player.state) {
                        AudioPlayer.PlayerState.PAUSE -> player.resume()
                        AudioPlayer.PlayerState.PLAYING -> player.pause()
                        else -> {
                            val cache = AudioCache.getInstance(itemView.context)
                            // A null item passes null to resolve.
                            val uri = cache.resolve(audioCacheDir, item?.url)
                            player.setUri(uri)
                            player.keepScreenOn = false

                            player.play()
                        }
                    }
                }

                override fun onSeek(position: Float) {
                    if (player.state == AudioPlayer.PlayerState.PLAYING && player.duration != -1L) {
                        player.seekTo((player.duration * position.toDouble()).toInt())
                    } else if (player.state == AudioPlayer.PlayerState.PAUSE && player.duration != -1L) {
                        player.seekTo((player.duration * position.toDouble()).toInt())
                    } else {
                        binding.audioBar.updateProgress(0f, "00:00")
                    }
                }

            })

        }

        override fun onDetached() {
            player.stop()
        }
    }

    /**
     * Section title centered on the container's line-shaped background.
     */
    class TitleHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$Title`, FrameLayout>(
            FrameLayout(parent.context),
            { _, _, _ -> }
        ) {

        val titleView: TextView by lazy {
            TextView(containerView.context).apply {
                // -2 is wrap_content in both directions, so the gravity centers the text inside
                // the full-width frame.
                layoutParams = FrameLayout.LayoutParams(-2, -2)
                    .apply {
                        gravity = Gravity.CENTER
                    }

                // The white fill sits over the container background behind the text.
                setBackgroundColor(0xFFFFFFFF.toInt())
                setPadding(10f.dp, 0, 10f.dp, 0)
                setTextColor(0xFFBBBBBB.toInt())
                setTextSize(14f)
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }

        init {
            // -1 is match_parent width and -2 is wrap_content height.
            containerView.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = 30f.dp
                    leftMargin = 15f.dp
                    rightMargin = 15f.dp
                }

            containerView.background = GradientDrawable().apply {
                shape = GradientDrawable.LINE
            }

            containerView.addView(titleView)

        }

        // item is assigned before binder runs, so the binder sees the current entity; the title
        // text is set last.
        override fun bind(entity: `AdapterRealTestDetail$Entity$Title`) {
            item = entity
            binder(this, containerView, entity)
            titleView.text = entity.title
        }

    }

    /**
     * The TextView itself is the row, with no extra wrapper.
     */
    class ItemTitleHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$ItemTitle`, TextView>(
            TextView(parent.context),
            { _, _, _ -> }
        ) {

        init {
            containerView.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = 35f.dp
                    leftMargin = 15f.dp
                    rightMargin = 15f.dp
                }

            containerView.setTextColor(0xFF222222.toInt())
            containerView.setTextSize(16f)
            containerView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

    }

    /**
     * Word and Term rows share GridWordPY and the same margins; only their entity types differ.
     */
    class WordHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$Word`, GridWordPY>(
            GridWordPY(parent.context),
            { _, _, _ -> }
        ) {

        init {
            containerView.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = 20f.dp
                    leftMargin = 15f.dp
                    rightMargin = 15f.dp
                }

        }
    }

    class TermHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$Term`, GridWordPY>(
            GridWordPY(parent.context),
            { _, _, _ -> }
        ) {

        init {
            containerView.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = 20f.dp
                    leftMargin = 15f.dp
                    rightMargin = 15f.dp
                }

        }
    }

    class EssayHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$Essay`, FrameLayout>(
            FrameLayout(parent.context),
            { _, _, _ -> }
        ) {

        // Created on first access and added to the container once in init. The view is reused on
        // every bind.
        val pinyinView by lazy { GridPinyinText(containerView.context) }

        init {
            containerView.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = 20f.dp
                    leftMargin = 15f.dp
                    rightMargin = 15f.dp
                }

            containerView.background = gradientDrawable { }

            containerView.setPadding(0, 10f.dp, 0, 10f.dp)

            containerView.addView(pinyinView)
        }

        override fun bind(entity: `AdapterRealTestDetail$Entity$Essay`) {
            this.item = entity
            binder(this, containerView, entity)
            // lrc can be null when the entity was built without JSON.
            pinyinView.setContent(entity.lrc)
        }

    }

    /**
     * Vertical column with a drawable background; this holder adds no child views itself.
     */
    class PropHolder(parent: ViewGroup) :
        ItemViewHolder<`AdapterRealTestDetail$Entity$Prop`, LinearLayout>(
            LinearLayout(parent.context),
            { _, _, _ -> }
        ) {

        init {
            containerView.layoutParams = RecyclerView.LayoutParams(-1, -2)
                .apply {
                    topMargin = 20f.dp
                    leftMargin = 15f.dp
                    rightMargin = 15f.dp
                }

            containerView.background = gradientDrawable { }

            containerView.orientation = LinearLayout.VERTICAL
        }

    }

}
