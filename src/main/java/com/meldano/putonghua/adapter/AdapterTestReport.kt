package com.meldano.putonghua.adapter

import android.net.Uri
import android.view.View
import android.view.ViewGroup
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
import app.index.adapter.WordItem
import app.data.entity.WrongEntity
import app.ui.binding.GridPinyinItemBinding
import app.ui.binding.AudioGridItemBinding
import app.ui.binding.TestDetailHeaderBinding
import app.audiocache.AudioCache
import app.audiocache.VideoPlayer
import app.recycler.EnumListAdapter
import app.recycler.ItemViewHolder
import app.recycler.BaseViewHolderAdapter
import app.recycler.dataStore
import app.util.audioDir
import app.util.layoutInflater
import app.util.loadImage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Report list with a header and word, term and essay sections. Each audio section holder owns its
 * own player, which reacts to the owner's pause and destroy events.
 */
class AdapterTestReport(val lifecycleOwner: LifecycleOwner) :
    EnumListAdapter<AdapterTestReport.ItemType>(ItemType.values()) {
    /**
     * Word section: a tap on a wrongly read character opens DialogWrong2 over all wrong words, and
     * the bar plays the whole recording.
     */
    class HolderWord(parent: ViewGroup, val lifecycleOwner: LifecycleOwner) :
        BaseViewHolderAdapter<WordItem, AudioGridItemBinding>(
            AudioGridItemBinding.inflate(layoutInflater(parent), parent, false), WordBinder
        ),
        LifecycleEventObserver {

        var audioPlayer: VideoPlayer? = null
        init {
            // Unregister before registering so this holder stays registered at most once with the
            // owner's lifecycle.
            lifecycleOwner.lifecycle.removeObserver(this)
            lifecycleOwner.lifecycle.addObserver(this)
            vb.gridWordPy.setShowErrors(true)
            vb.gridWordPy.setEvent { _, item ->
                if (item.result?.isWrong() != true) return@setEvent
                // Only words whose result is wrong go to the dialog; if there are none, the tap
                // does nothing.
                val list = entity?.words?.filter { it.result?.isWrong() == true }
                    ?.map { WrongEntity.Word(it) } as MutableList<WrongEntity.Word>?
                if (list.isNullOrEmpty()) return@setEvent
                // Matched by result position; if nothing matches, current is null and the
                // selection stays at index 0.
                val current = list.filter { it.result.position == item.result?.position }.firstOrNull()
                val uri: Uri = AudioCache.getInstance(itemView.context)
                    .getUri(audioDir, entity?.evalResult?.audioUrl)
                // The dialog gets the section's full recording, not a clip of the word.
                val wrong = DialogWrong2(itemView.context, uri)
                wrong.wordList = list
                wrong.wordLength = 1
                // Select 0 first so there is a valid selection even when the loop below finds no
                // match.
                wrong.select(0)
                wrong.wordList?.let { words ->
                    for ((index, word) in words.withIndex()) {
                        if (current == word) {
                            wrong.select(index)
                            break
                        }
                    }
                }
                // The container is cleared and then gets exactly one WordHolder, matching
                // wordLength 1.
                wrong.vb.container.removeAllViews()
                val holder = DialogWrong2.WordHolder(wrong.vb.container)
                wrong.vb.container.addView(holder.itemView)
                wrong.wordHolder = holder
                // currentIndex was set by select above, so this binds the tapped word and syncs
                // its state.
                wrong.wordList?.get(wrong.currentIndex)?.let { word ->
                    wrong.wordHolder?.let {
                        it.entity = word
                        it.binder.invoke(it, it.view, word)
                    }
                    wrong.updateState(word.state, word.id)
                }
                // Autoplay starts only after the holder has been bound.
                if (wrong.autoPlay) {
                    wrong.wordHolder?.play()
                }
                // 弹窗里状态变化时同步回列表数据
                wrong.stateListener = { id: String, state: Int ->
                    entity?.words?.filter { it.id == id }?.firstOrNull()?.state = state
                }
                // Shown only after the holder, state and listener are set, so the first frame is
                // already complete.
                wrong.show()
            } // 单个汉字单击事件
            audioPlayer =
                VideoPlayer(itemView.context)
            // Progress reporting is needed for onProgress to drive the progress bar.
            audioPlayer!!.progressEnabled = true
            audioPlayer!!.setListener(object : VideoPlayer.PlayerListener {
                override fun onCompletion() {
                    vb.audioProgress.showPlayIcon()
                    vb.audioProgress.updateProgress(0f, "00:00")
                }

                override fun onStart() {
                    vb.audioProgress.showPauseIcon()
                }

                override fun onProgress(l: Long, l1: Long) {
                    // Fraction of elapsed time; for example 3000 of 12000 ms gives 0.25, and the
                    // label shows the 3000 ms elapsed.
                    vb.audioProgress.updateProgress(
                        (l / l1.toDouble()).toFloat(), AppUtils.formatDuration(l.toInt())
                    )
                }

                override fun onPause() {
                    vb.audioProgress.showPlayIcon()
                }

                override fun onError(i: Int) {
                }
            })
            vb.audioProgress.setEvent(object : AudioProgressBar.PlayerListener {
                override fun onPlayClick() {
                    // A paused player resumes and a playing one pauses. Any other state loads the
                    // cached recording and plays it once from the start.
                    when (audioPlayer?.state) {
                        VideoPlayer.PlayerState.PAUSE -> {
                            audioPlayer?.resume()
                        }
                        VideoPlayer.PlayerState.PLAYING -> {
                            audioPlayer?.pause()
                        }
                        else -> {
                            val uri: Uri = AudioCache.getInstance(itemView.context)
                                .getUri(audioDir, entity?.evalResult?.audioUrl)
                            audioPlayer?.setUri(uri)
                            audioPlayer?.looping = false
                            audioPlayer?.play()
                        }
                    }
                }

                override fun onSeekStart() {

                }

                override fun onSeek(f: Float) {
                    // Seek only while playing or paused and when the duration is not -1; f is a
                    // fraction of the duration, so 0.5 of 20000 ms seeks to 10000. In any other
                    // case the bar resets to zero.
                    if (audioPlayer?.state == VideoPlayer.PlayerState.PLAYING && audioPlayer?.getDuration() != -1L) {
                        audioPlayer?.seekTo(
                            (f * audioPlayer?.getDuration()!!.toDouble()).toInt()
                        )
                    } else if (audioPlayer?.state == VideoPlayer.PlayerState.PAUSE && audioPlayer?.getDuration() != -1L) {
                        audioPlayer?.seekTo(
                            (f * audioPlayer?.getDuration()!!.toDouble()).toInt()
                        )
                    } else {
                        // A seek without a usable player resets the bar instead of moving the
                        // audio.
                        vb.audioProgress.updateProgress(0f, "00:00")
                    }
                }
            })

        }

        /**
         * 每次滑出屏幕
         */
        override fun onDetached() {
            // Audio stops whenever the item is detached, so a recycled holder never keeps playing
            // for another row.
            audioPlayer?.stop()
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    // Leaving the screen pauses only audio that is playing; a paused or stopped
                    // player is left alone.
                    if (audioPlayer?.state == VideoPlayer.PlayerState.PLAYING) audioPlayer?.pause()
                }
                // Drop the registration when the owner is destroyed so the lifecycle no longer
                // keeps this holder.
                Lifecycle.Event.ON_DESTROY -> lifecycleOwner.lifecycle.removeObserver(this)
                else -> {}
            }
        }
    }

    /**
     * Stateless and shared by every word holder; it only copies the title and words into the
     * views.
     */
    object WordBinder :
        (BaseViewHolderAdapter<WordItem, AudioGridItemBinding>, AudioGridItemBinding, WordItem) -> Unit {
        override fun invoke(
            adapter: BaseViewHolderAdapter<WordItem, AudioGridItemBinding>,
            vb: AudioGridItemBinding,
            entity: WordItem
        ) {
            vb.tvTitle.text = entity.title
            vb.gridWordPy.data = entity.words
        }
    }

    /**
     * Term section: the same as the word section, but the dialog lists wrong terms of 2 or 3
     * characters.
     */
    class HolderTerm(parent: ViewGroup, val lifecycleOwner: LifecycleOwner) :
        BaseViewHolderAdapter<TermItem, AudioGridItemBinding>(
            AudioGridItemBinding.inflate(layoutInflater(parent), parent, false), TermBinder
        ),
        LifecycleEventObserver {

        /**
         * Created on first use and reused for every bind of this holder.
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
            vb.gridWordPy.setEvent { _, item ->
                val wrongCount = item.results?.filter { it.isWrong() }?.size ?: 0
                if (wrongCount == 0) return@setEvent
                val list = ArrayList<WrongEntity.Term>()
                var current: WrongEntity.Term? = null
                entity?.words?.let { words ->
                    for (word in words) {
                        // Terms without wrong results are skipped, so list order follows
                        // entity.words but holds only wrong terms.
                        val count = word?.results?.filter { it.isWrong() }?.size ?: 0
                        if (count == 0) continue
                        val term = WrongEntity.Term(word!!)
                        // current is the first term equal to the tapped item; it stays null if the
                        // item is not in entity.words.
                        if (current == null && word == item) {
                            current = term
                        }
                        list.add(term)
                    }
                }
                val uri: Uri = AudioCache.getInstance(itemView.context)
                    .getUri(audioDir, entity?.evalResult?.audioUrl)
                val wrong = DialogWrong2(itemView.context, uri)
                wrong.termList = list
                // The first term's length picks the layout. Only 2 or 3 characters get a holder,
                // so other lengths or an empty list show the dialog with no holder.
                if (list.size != 0) {
                    val text = wrong.termList?.get(0)?.word
                    if (text != null && (text.length == 2 || text.length == 3)) {
                        wrong.wordLength = text.length
                        wrong.select(0)
                        wrong.termList?.let { terms ->
                            for ((index, term) in terms.withIndex()) {
                                if (current == term) {
                                    wrong.select(index)
                                    break
                                }
                            }
                        }
                        wrong.vb.container.removeAllViews()
                        // One term is passed, as a one-element list at index 0, to the holder that
                        // matches the length.
                        if (wrong.wordLength == 2) {
                            wrong.twoCharHolder = DialogWrong2.TwoCharHolder(wrong.vb.container)
                            wrong.termList?.get(wrong.currentIndex)?.let { term ->
                                wrong.twoCharHolder?.setData(mutableListOf(term), 0)
                                wrong.updateState(term.state, term.id)
                            }
                            if (wrong.autoPlay) {
                                wrong.twoCharHolder?.play()
                            }
                        } else if (wrong.wordLength == 3) {
                            wrong.threeCharHolder = DialogWrong2.ThreeCharHolder(wrong.vb.container)
                            wrong.termList?.get(wrong.currentIndex)?.let { term ->
                                wrong.threeCharHolder?.setData(mutableListOf(term), 0)
                                wrong.updateState(term.state, term.id)
                            }
                            if (wrong.autoPlay) {
                                wrong.threeCharHolder?.play()
                            }
                        }
                    }
                }
                // 弹窗里状态变化时同步回列表数据
                wrong.stateListener = { id: String, state: Int ->
                    entity?.words?.filter { it.id == id }?.firstOrNull()?.state = state
                }
                wrong.show()
            } // 单个汉字单击事件
            audioPlayer.setListener(object : VideoPlayer.PlayerListener {
                override fun onCompletion() {
                    vb.audioProgress.showPlayIcon()
                    vb.audioProgress.updateProgress(0f, "00:00")
                }

                override fun onStart() {
                    vb.audioProgress.showPauseIcon()
                }

                override fun onProgress(l: Long, l1: Long) {
                    vb.audioProgress.updateProgress(
                        (l / l1.toDouble()).toFloat(), AppUtils.formatDuration(l.toInt())
                    )
                }

                override fun onPause() {
                    vb.audioProgress.showPlayIcon()
                }

                override fun onError(i: Int) {
                }
            })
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
                            val uri: Uri = AudioCache.getInstance(itemView.context)
                                .getUri(audioDir, entity?.evalResult?.audioUrl)
                            audioPlayer.setUri(uri)
                            audioPlayer.looping = false
                            audioPlayer.play()
                        }
                    }
                }

                override fun onSeekStart() {

                }

                override fun onSeek(f: Float) {
                    if (audioPlayer.state == VideoPlayer.PlayerState.PLAYING && audioPlayer.getDuration() != -1L) {
                        audioPlayer.seekTo((f * audioPlayer.getDuration().toDouble()).toInt())
                    } else if (audioPlayer.state == VideoPlayer.PlayerState.PAUSE
                        && audioPlayer.getDuration() != -1L
                    ) {
                        audioPlayer.seekTo((f * audioPlayer.getDuration().toDouble()).toInt())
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
            audioPlayer.stop()
        }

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
     * Stateless and shared by every term holder.
     */
    object TermBinder :
        (BaseViewHolderAdapter<TermItem, AudioGridItemBinding>, AudioGridItemBinding, TermItem) -> Unit {
        override fun invoke(
            adapter: BaseViewHolderAdapter<TermItem, AudioGridItemBinding>,
            vb: AudioGridItemBinding,
            entity: TermItem
        ) {
            vb.tvTitle.text = entity.title
            vb.gridWordPy.data = entity.words
        }
    }

    /**
     * Essay section: shows the pinyin grid with errors marked and plays the whole recording.
     */
    class HolderEssay(parent: ViewGroup, val lifecycleOwner: LifecycleOwner) :
        BaseViewHolderAdapter<TractateItem, GridPinyinItemBinding>(
            GridPinyinItemBinding.inflate(layoutInflater(parent), parent, false), EssayBinder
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
            // Turn on error display and redraw only when it is not already on, to skip a needless
            // invalidate.
            if (!vb.gridPinyin.getShowErrors()) {
                vb.gridPinyin.setShowErrors(true)
                vb.gridPinyin.invalidate()
            }
            // 设置拼音图点击事件
            vb.gridPinyin.setListener(PinyinErrorListener)
            audioPlayer.setListener(object : VideoPlayer.PlayerListener {
                override fun onCompletion() {
                    vb.audioProgress.showPlayIcon()
                    vb.audioProgress.updateProgress(0f, "00:00")
                }

                override fun onStart() {
                    vb.audioProgress.showPauseIcon()
                }

                override fun onProgress(l: Long, l1: Long) {
                    vb.audioProgress.updateProgress(
                        (l / l1.toDouble()).toFloat(), AppUtils.formatDuration(l.toInt())
                    )
                }

                override fun onPause() {
                    vb.audioProgress.showPlayIcon()
                }

                override fun onError(i: Int) {
                }
            })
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
                            val uri: Uri = AudioCache.getInstance(itemView.context)
                                .getUri(audioDir, entity?.evalResult?.audioUrl)
                            audioPlayer.setUri(uri)
                            audioPlayer.looping = false
                            audioPlayer.play()
                        }
                    }
                }

                override fun onSeekStart() {

                }

                override fun onSeek(f: Float) {
                    if (audioPlayer.state == VideoPlayer.PlayerState.PLAYING && audioPlayer.getDuration() != -1L) {
                        audioPlayer.seekTo((f * audioPlayer.getDuration().toDouble()).toInt())
                    } else if (audioPlayer.state == VideoPlayer.PlayerState.PAUSE && audioPlayer.getDuration() != -1L) {
                        audioPlayer.seekTo((f * audioPlayer.getDuration().toDouble()).toInt())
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
            audioPlayer.stop()
        }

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
     * Overrides nothing, so every TextListener callback keeps its default behaviour.
     */
    object PinyinErrorListener : GridPinyinText.TextListener {

    }

    /**
     * Stateless and shared by every essay holder.
     */
    object EssayBinder :
        (BaseViewHolderAdapter<TractateItem, GridPinyinItemBinding>, GridPinyinItemBinding, TractateItem) -> Unit {
        override fun invoke(
            adapter: BaseViewHolderAdapter<TractateItem, GridPinyinItemBinding>,
            vb: GridPinyinItemBinding,
            entity: TractateItem
        ) {
            vb.tvTitle.text = entity.title
            vb.gridPinyin.setContent(entity.content)
            // A null or empty error list leaves the view's current error map unchanged.
            if (entity.evalResult?.errorList?.isNotEmpty() == true)
                vb.gridPinyin.errorListMapOriginContent = entity.evalResult!!.errorList!!
        }
    }

    /**
     * The word, term and essay holders all observe this adapter's lifecycleOwner.
     */
    override fun onCreateViewHolder2(parent: ViewGroup, itemType: ItemType): ItemViewHolder = when (itemType) {
        ItemType.test_detail_head -> DetailHeadHolder(parent)
        ItemType.test_word -> HolderWord(parent,lifecycleOwner)
        ItemType.test_term -> HolderTerm(parent,lifecycleOwner)
        ItemType.test_tractate -> HolderEssay(parent,lifecycleOwner)
    }

    enum class ItemType { test_detail_head, test_word, test_term, test_tractate }

    class DetailHeadHolder(parent: ViewGroup) :
        BaseViewHolderAdapter<TestDetailHeader, TestDetailHeaderBinding>(
            TestDetailHeaderBinding.inflate(layoutInflater(parent), parent, false),
            DetailHeadBinder
        ) {

        init {
            // 隐藏箭头，点击横幅进入在线闯关
            vb.ivArrow.isGone = true

            // Does nothing until an entity with a detailUrl is bound. Otherwise it logs the
            // analytics event and then routes.
            vb.tvDetail.setOnClickListener { view ->
                val entity = (entity ?: return@setOnClickListener)
                entity.detailUrl?.let { path ->
                    MobclickAgent.onEvent(view.context, "truetest_report_PK")
                    Router.open(view.context, path)
                }
            }
            // The banner always opens the online test route, whatever the entity holds.
            vb.ivBanner.setOnClickListener(OnlineTestClickListener)
        }

    }

    object OnlineTestClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Router.open(view.context, "putonghua://test/online")
        }
    }

    object DetailHeadBinder :
        (BaseViewHolderAdapter<TestDetailHeader, TestDetailHeaderBinding>, TestDetailHeaderBinding, TestDetailHeader) -> Unit {

        override fun invoke(
            adapter: BaseViewHolderAdapter<TestDetailHeader, TestDetailHeaderBinding>,
            vb: TestDetailHeaderBinding,
            entity: TestDetailHeader
        ) {
            vb.tvLevel.text = entity.level
            vb.tvScore.text = entity.score
            vb.tvDyjWord.text = entity.dyjWord
            vb.tvDyjTerm.text = entity.dyjTerm
            vb.tvDyjEssay.text = entity.dyjEssay
            vb.tvDyjMtsh.text = entity.dyjMtsh
            vb.tvScoreSy.text = entity.scoreSy
            vb.tvScoreDx.text = entity.scoreDx
            vb.tvScoreLcd.text = entity.scoreLcd
            vb.tvScoreWzd.text = entity.scoreWzd

            vb.avatar.loadImage(entity.avatar, AvatarCircleStyleAlt)

            vb.tvName.text = entity.name

            // A ranking of "-1" means it is still loading: the spinner shows and the ranking text
            // is hidden.
            val isLoading = entity.rankingNum == "-1"
            vb.progressBar.isVisible = isLoading
            vb.tvRankingNum.isGone = entity.rankingNum == "-1"
            vb.tvRankingNum.text = entity.rankingNum

            // 有试题详情时，显示箭头，点击查看试题详情
            vb.ivArrow.isGone = entity.detailUrl.isNullOrBlank()

            // 横幅是否显示由本地配置开关决定
            val context = adapter.view.context
            // The switch is read from DataStore with runBlocking, so binding waits for the first
            // emission. A missing context, DataStore or key hides the banner.
            vb.ivBanner.isVisible = context?.dataStore?.let { dataStore ->
                val key = booleanPreferencesKey(AppConfig.Key.rtSwitch.name)
                var value: Boolean? = null
                runBlocking {
                    value = dataStore.data.first()[key]
                }
                value ?: false
            } ?: false
        }
    }
}
