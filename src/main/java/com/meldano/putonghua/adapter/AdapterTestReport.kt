/*
 * Builds the rows of a test report list: a score header, then word, term and essay rows. Each of
 * those rows pairs a pinyin grid of evaluation results with an audio bar that plays the audio
 * AudioCache resolves for the row's result label. createHolder maps each ItemType to a holder, and
 * each holder hands a field-less binder object to its base class to fill the views from the bound
 * item, while the holder itself keeps the click handling and playback. The word and term holders
 * open a DialogWrong2 on the wrong results when a wrong cell is tapped, and copy the dialog's
 * collection state back into the bound item. Each audio holder observes the shared LifecycleOwner,
 * pausing on ON_PAUSE and unregistering on ON_DESTROY, and stops playback when its view is
 * detached.
 */
package com.meldano.putonghua.adapter

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.umeng.analytics.MobclickAgent
import com.meldano.putonghua.layer.DialogWrong2
import com.meldano.putonghua.widget.AudioProgressBar
import com.meldano.putonghua.widget.GridPinyinText
import app.common.Router
import app.common.AppUtils
import app.data.AppConfig
import app.index.adapter.AvatarCircleStyleAlt
import app.index.adapter.TractateItem
import app.index.adapter.TestDetailHeader
import app.index.adapter.TermItem
import app.index.adapter.TestWordItem
import app.data.entity.WrongEntity
import app.eval.result.EvalEntity
import app.eval.result.ViewUtils
import app.eval.result.loadImage
import app.ui.binding.GridPinyinItemBinding
import app.ui.binding.AudioGridItemBinding
import app.ui.binding.ReportHeaderBinding
import app.audiocache.AudioCache
import app.audiocache.VideoPlayer
import app.recycler.EnumListAdapter
import app.recycler.ItemData
import app.recycler.ItemViewHolder
import app.recycler.BaseViewHolderAdapter
import app.recycler.dataStore
import com.meldano.putonghua.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The lifecycleOwner is passed to every audio row holder so they can follow it; the enum values
 * given to the base class are the view types that createHolder switches on.
 */
open class AdapterTestReport(val lifecycleOwner: LifecycleOwner) :
    EnumListAdapter<AdapterTestReport.ItemType>(ItemType.values()) {
    /**
     * Row for single characters. item is read at event time rather than captured at construction,
     * so taps and playback always use the TestWordItem bound at that moment.
     */
    class HolderWord(parent: ViewGroup, val lifecycleOwner: LifecycleOwner) :
        BaseViewHolderAdapter<TestWordItem, AudioGridItemBinding>(
            AudioGridItemBinding.inflate(ViewUtils.layoutInflater(parent), parent, false), WordBinder
        ),
        LifecycleEventObserver {

        /**
         * Built in init below; as a nullable var, each use goes through a safe call or !!.
         */
        var audioPlayer: VideoPlayer? = null
        init {
            // Removing first keeps this holder from being registered twice; it then stays
            // registered across rebinds until the owner reaches ON_DESTROY.
            lifecycleOwner.lifecycle.removeObserver(this)
            lifecycleOwner.lifecycle.addObserver(this)
            vb.gridWordPy.setShowErrors(true)
            // A tap on a cell with no wrong result does nothing; otherwise the dialog opens on all
            // wrong characters of the bound item, positioned on the tapped one.
            vb.gridWordPy.setEvent { _, cell ->
                if (!isWrong(cell.info)) return@setEvent
                // Only wrong cells go in, in grid order, each wrapped as a WrongEntity.Word; an
                // unbound item or no wrong cells gives null or empty and the tap is ignored.
                val list = item?.items?.filter { isWrong(it.info) }
                    ?.map { WrongEntity.Word(it) }
                if (list.isNullOrEmpty()) return@setEvent
                // The tapped cell is matched by its result index, since list holds new wrappers;
                // with wrong cells at indices 2, 5 and 9, tapping index 5 selects list position 1.
                val current = list.filter { it.info?.index == cell.info?.index }.firstOrNull()
                // The dialog gets the same URI the play button resolves from the item's xfEntity
                // label; it may be null.
                val uri: Uri? = AudioCache.getInstance(itemView.context)
                    .resolve(ViewUtils.audioDir, item?.xfEntity?.label)
                // A new dialog is built for each tap.
                val wrong = DialogWrong2(itemView.context, uri)
                wrong.singleItems = list
                // Mode 1 is the single-character mode that the holder created below must match.
                wrong.mode = 1
                // Position 0 stays when no entry equals current, for example when current is null.
                wrong.setPosition(0)
                for ((index, word) in list.withIndex()) {
                    if (current == word) {
                        wrong.setPosition(index)
                        break
                    }
                }
                // The container is cleared and then gets exactly one single-character holder,
                // matching mode 1.
                wrong.vb.container.removeAllViews()
                val holder = DialogWrong2.SingleTermHolder(wrong.vb.container)
                wrong.vb.container.addView(holder.itemView)
                wrong.singleAdapter = holder
                // The position was set above, so this binds the tapped word and syncs its
                // collection state. (DialogWrong2 has no autoplay: the user taps play.)
                wrong.notifySelected()
                // 弹窗里状态变化时同步回列表数据
                wrong.onSelected = { id: String?, state: Int ->
                    item?.items?.filter { it.id == id }?.firstOrNull()?.collection = state
                }
                // Shown only after items, position, holder and callback are all in place.
                wrong.show()
            } // 单个汉字单击事件
            // Progress reporting is enabled so onProgress below can drive the bar.
            audioPlayer =
                VideoPlayer(itemView.context)
            audioPlayer!!.progressEnabled = true
            audioPlayer!!.listener = object : VideoPlayer.PlayerListener {
                override fun onReleased() {
                    vb.audioProgress.showPlayIcon()
                    vb.audioProgress.updateProgress(0f, "00:00")
                }

                override fun onPlaying() {
                    vb.audioProgress.showPauseIcon()
                }

                override fun onBuffered(windowIndex: Int) {
                }

                // The bar gets the played fraction and the formatted position; at 5000 of 20000 ms
                // the fraction is 0.25.
                override fun onProgress(position: Long, duration: Long) {
                    vb.audioProgress.updateProgress(
                        (position / duration.toDouble()).toFloat(), AppUtils.formatDuration(position.toInt())
                    )
                }

                override fun onPaused() {
                    vb.audioProgress.showPlayIcon()
                }
            }
            // The play button toggles between pause and resume on an active player; from any other
            // state it sets the URI again and calls play.
            vb.audioProgress.setEvent(object : AudioProgressBar.PlayerListener {
                override fun onPlayClick() {
                    when (audioPlayer?.state) {
                        VideoPlayer.PlayerState.PAUSE -> {
                            audioPlayer?.resume()
                        }
                        VideoPlayer.PlayerState.PLAYING -> {
                            audioPlayer?.pause()
                        }
                        else -> {
                            // The URI is resolved at each fresh start, so a holder rebound to
                            // another item plays that item's audio.
                            val uri: Uri? = AudioCache.getInstance(itemView.context)
                                .resolve(ViewUtils.audioDir, item?.xfEntity?.label)
                            audioPlayer?.setUri(uri)
                            // Looping is turned off so each start plays the audio once.
                            audioPlayer?.looping = false
                            audioPlayer?.play()
                        }
                    }
                }

                override fun onSpeedClick() {

                }

                override fun onSeek(fraction: Float) {
                    // Seek only while playing or paused and when the duration is not -1; fraction is
                    // a fraction of the duration, so 0.5 of 20000 ms seeks to 10000. In any other
                    // case the bar resets to zero.
                    if (audioPlayer?.state == VideoPlayer.PlayerState.PLAYING && audioPlayer?.duration != -1L) {
                        audioPlayer?.seekTo(
                            (fraction * audioPlayer?.duration!!.toDouble()).toInt()
                        )
                    } else if (audioPlayer?.state == VideoPlayer.PlayerState.PAUSE && audioPlayer?.duration != -1L) {
                        audioPlayer?.seekTo(
                            (fraction * audioPlayer?.duration!!.toDouble()).toInt()
                        )
                    } else {
                        vb.audioProgress.updateProgress(0f, "00:00")
                    }
                }
            })

        }

        /**
         * 每次滑出屏幕
         */
        override fun onDetached() {
            // Halts playback so a row that has left the screen does not keep sounding.
            audioPlayer?.stop()
        }

        /**
         * Called for every event of the shared owner; only pause and destroy are acted on.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    // Only a playing player is paused; a paused or idle one is left as it is, and
                    // the user resumes with the play button.
                    if (audioPlayer?.state == VideoPlayer.PlayerState.PLAYING) audioPlayer?.pause()
                }
                // Unregistering on destroy stops the owner's lifecycle from holding this holder
                // any longer.
                Lifecycle.Event.ON_DESTROY -> lifecycleOwner.lifecycle.removeObserver(this)
                else -> {}
            }
        }
    }

    /**
     * Fills the word row on each bind with the title and the grid's cells; it holds no fields, so
     * one instance serves every holder.
     */
    object WordBinder :
        (BaseViewHolderAdapter<TestWordItem, AudioGridItemBinding>, AudioGridItemBinding, TestWordItem) -> Unit {
        override fun invoke(
            adapter: BaseViewHolderAdapter<TestWordItem, AudioGridItemBinding>,
            vb: AudioGridItemBinding,
            entity: TestWordItem
        ) {
            vb.textView.text = entity.title
            // Setting data replaces the grid's cells; the tap handler reads the same entity.items
            // through item.
            vb.gridWordPy.data = entity.items
        }
    }

    /**
     * Row for multi-character terms: audio handling matches HolderWord, but a grid cell is a whole
     * term whose several results decide whether it is wrong.
     */
    class HolderTerm(parent: ViewGroup, val lifecycleOwner: LifecycleOwner) :
        BaseViewHolderAdapter<TermItem, AudioGridItemBinding>(
            AudioGridItemBinding.inflate(ViewUtils.layoutInflater(parent), parent, false), TermBinder
        ),
        LifecycleEventObserver {

        /**
         * Lazy, but the listener assignment in init is its first access, so the player is built
         * while the holder is constructed.
         */
        private val audioPlayer: VideoPlayer by lazy {
            VideoPlayer(itemView.context).apply {
                progressEnabled = true
            }
        }

        init {
            lifecycleOwner.lifecycle.removeObserver(this)
            lifecycleOwner.lifecycle.addObserver(this)
            vb.gridWordPy.setShowErrors(true)
            vb.gridWordPy.setEvent { _, cell ->
                val wrongCount = cell.infos?.filter { isWrong(it) }?.size ?: 0
                if (wrongCount == 0) return@setEvent
                val list = ArrayList<WrongEntity.Term>()
                var current: WrongEntity.Term? = null
                // One pass over the bound item's entries builds the wrong-term list and finds the
                // tapped term; an unbound item leaves list empty.
                item?.entities?.let { words ->
                    for (word in words) {
                        // Terms without wrong results are skipped, so list order follows
                        // the entries but holds only wrong terms.
                        val count = word?.infos?.filter { isWrong(it) }?.size ?: 0
                        if (count == 0) continue
                        // word is not null here, since a null entry gives a count of 0 and is
                        // skipped above.
                        val term = WrongEntity.Term(word!!)
                        // current is the first term equal to the tapped item; it stays null if the
                        // item is not among the entries.
                        if (current == null && word == cell) {
                            current = term
                        }
                        list.add(term)
                    }
                }
                val uri: Uri? = AudioCache.getInstance(itemView.context)
                    .resolve(ViewUtils.audioDir, item?.xfEntity?.label)
                val wrong = DialogWrong2(itemView.context, uri)
                // multiItems is set before the checks below, so the dialog receives the list even
                // when no mode is chosen.
                wrong.multiItems = list
                if (list.size != 0) {
                    val text = list[0].title
                    // The first wrong term's length picks the mode for the whole list, so a
                    // two-character title gives mode 2; other lengths or a null title leave mode,
                    // position and holder unset here.
                    if (text != null && (text.length == 2 || text.length == 3)) {
                        wrong.mode = text.length
                        wrong.setPosition(0)
                        for ((index, term) in list.withIndex()) {
                            // Compared by equality with the new Term wrappers; if current stayed
                            // null nothing matches and position 0 remains.
                            if (current == term) {
                                wrong.setPosition(index)
                                break
                            }
                        }
                        // Old holders are cleared from the container before the one for this mode
                        // is created.
                        wrong.vb.container.removeAllViews()
                        // The holder that matches the length shows the selected term.
                        if (wrong.mode == 2) {
                            wrong.doubleAdapter = DialogWrong2.DoubleTermHolder(wrong.vb.container)
                        } else if (wrong.mode == 3) {
                            wrong.tripleAdapter = DialogWrong2.TripleTermHolder(wrong.vb.container)
                        }
                        // Runs after position and holder are set, so the selected term is the one
                        // that gets bound.
                        wrong.notifySelected()
                    }
                }
                // 弹窗里状态变化时同步回列表数据
                wrong.onSelected = { id: String?, state: Int ->
                    item?.entities?.filter { it.id == id }?.firstOrNull()?.collection = state
                }
                // Shown whether or not a mode was chosen above.
                wrong.show()
            } // 单个汉字单击事件
            // The callbacks keep the bar in step with the player: pause icon while playing, play
            // icon when paused, and a reset to zero on release.
            audioPlayer.listener = object : VideoPlayer.PlayerListener {
                override fun onReleased() {
                    vb.audioProgress.showPlayIcon()
                    vb.audioProgress.updateProgress(0f, "00:00")
                }

                override fun onPlaying() {
                    vb.audioProgress.showPauseIcon()
                }

                override fun onBuffered(windowIndex: Int) {
                }

                override fun onProgress(position: Long, duration: Long) {
                    vb.audioProgress.updateProgress(
                        (position / duration.toDouble()).toFloat(), AppUtils.formatDuration(position.toInt())
                    )
                }

                override fun onPaused() {
                    vb.audioProgress.showPlayIcon()
                }
            }
            vb.audioProgress.setEvent(object : AudioProgressBar.PlayerListener {
                override fun onPlayClick() {
                    // Same toggle as in HolderWord, but on a non-null lazy player, so no safe
                    // calls are needed.
                    when (audioPlayer.state) {
                        VideoPlayer.PlayerState.PAUSE -> {
                            audioPlayer.resume()
                        }
                        VideoPlayer.PlayerState.PLAYING -> {
                            audioPlayer.pause()
                        }
                        else -> {
                            val uri: Uri? = AudioCache.getInstance(itemView.context)
                                .resolve(ViewUtils.audioDir, item?.xfEntity?.label)
                            audioPlayer.setUri(uri)
                            audioPlayer.looping = false
                            audioPlayer.play()
                        }
                    }
                }

                override fun onSpeedClick() {

                }

                override fun onSeek(fraction: Float) {
                    if (audioPlayer.state == VideoPlayer.PlayerState.PLAYING && audioPlayer.duration != -1L) {
                        // Same rule as in HolderWord: a fraction of 0.25 with a 20000 ms duration
                        // seeks to 5000.
                        audioPlayer.seekTo((fraction * audioPlayer.duration.toDouble()).toInt())
                    } else if (audioPlayer.state == VideoPlayer.PlayerState.PAUSE
                        && audioPlayer.duration != -1L
                    ) {
                        audioPlayer.seekTo((fraction * audioPlayer.duration.toDouble()).toInt())
                    } else {
                        vb.audioProgress.updateProgress(0f, "00:00")
                    }
                }
            })
        }

        /**
         * 每次滑出屏幕
         */
        override fun onDetached() {
            // The player exists by now, since init already built it.
            audioPlayer.stop()
        }

        /**
         * Pauses a playing player on ON_PAUSE and unregisters on ON_DESTROY, as HolderWord does.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    if (audioPlayer.state == VideoPlayer.PlayerState.PLAYING) audioPlayer.pause()
                }
                Lifecycle.Event.ON_DESTROY -> lifecycleOwner.lifecycle.removeObserver(this)
                else -> {}
            }
        }
    }

    /**
     * Fills the term row with the title and the term cells from entity.entities, the same list the
     * tap handler walks.
     */
    object TermBinder :
        (BaseViewHolderAdapter<TermItem, AudioGridItemBinding>, AudioGridItemBinding, TermItem) -> Unit {
        override fun invoke(
            adapter: BaseViewHolderAdapter<TermItem, AudioGridItemBinding>,
            vb: AudioGridItemBinding,
            entity: TermItem
        ) {
            vb.textView.text = entity.title
            vb.gridWordPy.data = entity.entities
        }
    }

    /**
     * Essay row: its views come from inflatePinyinItem, the grid lays out the text with errors
     * marked, and there is no tap dialog, only audio.
     */
    class HolderEssay(parent: ViewGroup, val lifecycleOwner: LifecycleOwner) :
        BaseViewHolderAdapter<TractateItem, GridPinyinItemBinding>(
            inflatePinyinItem(parent), EssayBinder
        ),
        LifecycleEventObserver {

        private val audioPlayer: VideoPlayer by lazy {
            VideoPlayer(itemView.context).apply {
                progressEnabled = true
            }
        }

        init {
            lifecycleOwner.lifecycle.removeObserver(this)
            lifecycleOwner.lifecycle.addObserver(this)
            // The grid is invalidated only when the flag actually changes, so a grid already
            // showing errors is not redrawn again.
            if (!vb.gridPinyin.showErrors) {
                vb.gridPinyin.showErrors = true
                vb.gridPinyin.invalidate()
            }
            // 设置拼音图点击事件
            vb.gridPinyin.setListener(PinyinErrorListener)
            // First access to the lazy player, which builds it during construction.
            audioPlayer.listener = object : VideoPlayer.PlayerListener {
                override fun onReleased() {
                    vb.audioProgress.showPlayIcon()
                    vb.audioProgress.updateProgress(0f, "00:00")
                }

                override fun onPlaying() {
                    vb.audioProgress.showPauseIcon()
                }

                override fun onBuffered(windowIndex: Int) {
                }

                override fun onProgress(position: Long, duration: Long) {
                    vb.audioProgress.updateProgress(
                        (position / duration.toDouble()).toFloat(), AppUtils.formatDuration(position.toInt())
                    )
                }

                override fun onPaused() {
                    vb.audioProgress.showPlayIcon()
                }
            }
            vb.audioProgress.setEvent(object : AudioProgressBar.PlayerListener {
                override fun onPlayClick() {
                    when (audioPlayer.state) {
                        VideoPlayer.PlayerState.PAUSE -> {
                            audioPlayer.resume()
                        }
                        VideoPlayer.PlayerState.PLAYING -> {
                            audioPlayer.pause()
                        }
                        else -> {
                            // The essay row resolves its audio from evalEntity's label, unlike the
                            // word and term rows, which use xfEntity.
                            val uri: Uri? = AudioCache.getInstance(itemView.context)
                                .resolve(ViewUtils.audioDir, item?.evalEntity?.label)
                            audioPlayer.setUri(uri)
                            audioPlayer.looping = false
                            audioPlayer.play()
                        }
                    }
                }

                override fun onSpeedClick() {

                }

                // Seeks only in PLAYING or PAUSE with a duration other than -1; otherwise the bar
                // resets to zero.
                override fun onSeek(fraction: Float) {
                    if (audioPlayer.state == VideoPlayer.PlayerState.PLAYING && audioPlayer.duration != -1L) {
                        audioPlayer.seekTo((fraction * audioPlayer.duration.toDouble()).toInt())
                    } else if (audioPlayer.state == VideoPlayer.PlayerState.PAUSE && audioPlayer.duration != -1L) {
                        audioPlayer.seekTo((fraction * audioPlayer.duration.toDouble()).toInt())
                    } else {
                        vb.audioProgress.updateProgress(0f, "00:00")
                    }
                }
            })
        }

        /**
         * 每次滑出屏幕
         */
        override fun onDetached() {
            // Stops this row's playback each time its view is detached.
            audioPlayer.stop()
        }

        /**
         * Same lifecycle handling as the other audio rows: pause if playing, unregister on
         * destroy.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    if (audioPlayer.state == VideoPlayer.PlayerState.PLAYING) audioPlayer.pause()
                }
                Lifecycle.Event.ON_DESTROY -> lifecycleOwner.lifecycle.removeObserver(this)
                else -> {}
            }
        }
    }

    /**
     * One shared instance is set as the listener of every essay grid.
     */
    object PinyinErrorListener : GridPinyinText.TextListener {

    }

    /**
     * Fills the essay row on each bind; the content is set before the error list because the
     * errors are mapped onto that content.
     */
    object EssayBinder :
        (BaseViewHolderAdapter<TractateItem, GridPinyinItemBinding>, GridPinyinItemBinding, TractateItem) -> Unit {
        override fun invoke(
            adapter: BaseViewHolderAdapter<TractateItem, GridPinyinItemBinding>,
            vb: GridPinyinItemBinding,
            entity: TractateItem
        ) {
            vb.textView.text = entity.title
            // the lrc text (characters with their pinyin) gives the cells that the results index
            vb.gridPinyin.setContent(entity.lrc)
            // The error list is applied only when the result has items; with a null result or an
            // empty list, setErrorListMapOriginContent is not called for this bind.
            if (entity.evalEntity?.items?.isNotEmpty() == true)
                vb.gridPinyin.setErrorListMapOriginContent(entity.evalEntity!!.items!!)
        }
    }

    /**
     * Each ItemType maps to exactly one holder; the when is exhaustive, so a new ItemType constant
     * will not compile until it gets a holder here.
     */
    override fun createHolder(parent: ViewGroup, enum: ItemType): ItemViewHolder<out ItemData, View> = when (enum) {
        ItemType.test_detail_head -> DetailHeadHolder(parent)
        ItemType.test_word -> HolderWord(parent,lifecycleOwner)
        ItemType.test_term -> HolderTerm(parent,lifecycleOwner)
        ItemType.test_tractate -> HolderEssay(parent,lifecycleOwner)
    }

    /**
     * The order of these constants is the order of the values() array passed to the base class.
     */
    enum class ItemType { test_detail_head, test_word, test_term, test_tractate }

    /**
     * Header row with score, ranking and banner; it plays no audio, so it needs no lifecycle
     * owner.
     */
    class DetailHeadHolder(parent: ViewGroup) :
        BaseViewHolderAdapter<TestDetailHeader, ReportHeaderBinding>(
            ReportHeaderBinding.inflate(ViewUtils.layoutInflater(parent), parent, false),
            DetailHeadBinder
        ) {

        init {
            // 隐藏箭头，点击横幅进入在线闯关
            vb.ivArrow.isGone = true

            // The click reads item when it happens; with no bound item or no rankingUrl it does
            // nothing.
            vb.tvDetail.setOnClickListener { view ->
                val entity = (item ?: return@setOnClickListener)
                entity.rankingUrl?.let { path ->
                    MobclickAgent.onEvent(view.context, "truetest_report_PK")
                    Router.openScheme(view.context, path)
                }
            }
            // The banner always opens the same scheme, so one shared listener serves every header.
            vb.ivBanner.setOnClickListener(OnlineTestClickListener)
        }

    }

    object OnlineTestClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Router.openScheme(view.context, "putonghua://test/online")
        }
    }

    /**
     * Fills the header on each bind, including the arrow and banner visibility that init first
     * sets.
     */
    object DetailHeadBinder :
        (BaseViewHolderAdapter<TestDetailHeader, ReportHeaderBinding>, ReportHeaderBinding, TestDetailHeader) -> Unit {

        override fun invoke(
            adapter: BaseViewHolderAdapter<TestDetailHeader, ReportHeaderBinding>,
            vb: ReportHeaderBinding,
            entity: TestDetailHeader
        ) {
            // Each score field goes straight into its own text view, with no formatting here.
            vb.tvLevel.text = entity.scoreTitle
            vb.tvScore.text = entity.score
            vb.tvDyjWord.text = entity.singleWord
            vb.tvDyjTerm.text = entity.singleTerm
            vb.tvDyjEssay.text = entity.singleEssay
            vb.tvDyjMtsh.text = entity.singleProposition
            vb.tvScoreSy.text = entity.tonePhonology
            vb.tvScoreDx.text = entity.toneTone
            vb.tvScoreLcd.text = entity.toneFluency
            vb.tvScoreWzd.text = entity.toneCompletion

            vb.avatar.loadImage(entity.avatar, AvatarCircleStyleAlt)

            vb.tvName.text = entity.name

            // A rank of "-1" shows the progress bar and hides the rank text; any other value hides
            // the bar and shows the text.
            val isLoading = entity.rank == "-1"
            vb.progressBar.isVisible = isLoading
            vb.tvRankingNum.isGone = entity.rank == "-1"
            vb.tvRankingNum.text = entity.rank

            // 有试题详情时，显示箭头，点击查看试题详情
            vb.ivArrow.isGone = entity.rankingUrl.isNullOrBlank()

            // 横幅是否显示由本地配置开关决定
            val context = adapter.itemView.context
            // The banner shows only when a data store exists and holds true under the key named
            // after AppConfig.ContentType.rtSwitch; a missing store, key or value hides it.
            vb.ivBanner.isVisible = context?.dataStore?.let { dataStore ->
                val key = booleanPreferencesKey(AppConfig.ContentType.rtSwitch.name)
                var value: Boolean? = null
                // runBlocking makes the bind wait on its own thread for the store's first emission
                // before the visibility is set.
                runBlocking {
                    value = dataStore.data.first()[key]
                }
                // A key that is absent from the preferences reads as null and falls back to false
                // here.
                value ?: false
            } ?: false
        }
    }

    /**
     * isWrong is shared by the word and term tap handlers; inflatePinyinItem is used by
     * HolderEssay's constructor.
     */
    companion object {
        /** A result that is marked (pronunciation error, or not read as written). */
        @JvmStatic
        fun isWrong(result: EvalEntity.WordItem?): Boolean =
            result != null && (result.hasPronunciationError() || result.hasDpMessage())

        /** The essay row's views (layout item_audio_pinyin) in a GridPinyinItemBinding. */
        @JvmStatic
        fun inflatePinyinItem(parent: ViewGroup): GridPinyinItemBinding {
            // The cast needs the layout's root to be a LinearLayout, or it throws
            // ClassCastException; the three child views are then looked up by id and passed in the
            // constructor's order.
            val root = ViewUtils.layoutInflater(parent).inflate(R.layout.item_audio_pinyin, parent, false) as LinearLayout
            return GridPinyinItemBinding(
                root,
                root.findViewById(R.id.audio_progress),
                root.findViewById<TextView>(R.id.text_view),
                root.findViewById(R.id.grid_pinyin)
            )
        }
    }
}
