/*
 * Hosts a detail page for one id. It inflates the audio bar, navigation bar, state layout and
 * SYMDetail view, then asks SYMDetail to load the id. It reacts to SYMDetail's callbacks by
 * setting the title, switching between the content and error states, and mirroring playback on the
 * audio bar. Taps on the audio bar drive SYMDetail's shared audioPlayer, either as one clip or as
 * a looping playlist. The wordTouched and syllableTouched flags record which of the two is loaded,
 * so a second tap pauses or resumes it instead of reloading it. Playback pauses when the activity
 * pauses and stops when it is destroyed.
 */
package com.meldano.putonghua.main

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.account.AccountUpdater
import app.audiocache.AudioCache
import app.audiocache.VideoPlayer
import app.callback.DetailRefreshAction
import app.common.ViewBindingActivity
import app.data.entity.Lesson
import app.detail.MessageDialog
import app.detail.VipPopupDialog
import app.eval.result.ViewUtils
import app.ui.binding.AudioSymBinding
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.umeng.analytics.MobclickAgent
import com.meldano.putonghua.R
import com.meldano.putonghua.layer.AudioBar
import com.meldano.putonghua.layer.SYMDetail
import com.meldano.putonghua.widget.NavigationBar
import com.evvelio.alibx.StateLayout

open class AcySYMDetail : ViewBindingActivity<AudioSymBinding>() {

    /**
     * In this class it is used by onRecordClick, which checks the account before playback is
     * toggled.
     */
    val dialogHelper = AccountUpdater()

    /**
     * Starts as the intent's "id" extra in onCreate and is replaced by whatever id onDetailLoaded
     * reports, which may be null.
     */
    var currentId: String? = null

    /**
     * Receives load and playback events from SYMDetail once setListener is called in onCreate, and
     * changes only views of this binding.
     */
    val detailListener: SYMDetail.SYMDetailListener = object : SYMDetail.SYMDetailListener {
        override fun onDetailLoaded(success: Boolean, id: String?) {
            currentId = id
            // A failed load shows the error state, whose retry action is the DetailRefreshAction
            // set in onCreate.
            if (success) binding.stateLayout.showContent() else binding.stateLayout.showError()
        }

        override fun onPageReady(word: String, lesson: Lesson) {
            binding.navigationBar.setTitle(word)
        }

        override fun onPlayStart() {
            binding.audioBar.showActiveView()
        }

        override fun onPlayComplete() {
            binding.audioBar.showIdleView()
        }

        override fun setWordPlaying(playing: Boolean) {
            binding.audioBar.setMyAudioPlaying(playing)
        }

        override fun setSyllablePlaying(playing: Boolean) {
            binding.audioBar.setRightAudioPlaying(playing)
        }

        // The same progress value goes to both waveforms, so they always move together.
        override fun onPlayProgress(progress: Float) {
            binding.audioBar.leftWave.setWave(progress)
            binding.audioBar.rightWave.setWave(progress)
        }

        override fun setMyAudioInvalid(invalid: Boolean) {
            binding.audioBar.setMyAudioInvalid(invalid)
        }
    }

    /**
     * Handles audio bar taps. Every path goes through binding.symDetail and its single
     * audioPlayer, so starting one kind of audio replaces the other.
     */
    val audioBarListener: AudioBar.AudioListener = object : AudioBar.AudioListener {
        override fun onPlayClick() {
            val detail = binding.symDetail
            // a single audio that is already loaded only toggles between pause and resume
            if (detail.wordTouched) {
                val player = detail.audioPlayer
                val state = player.state
                // A released player has nothing to resume, so control falls through and loads the
                // clip afresh. Any state other than RELEASE, PLAYING or PAUSE returns with no
                // action.
                if (state != VideoPlayer.PlayerState.RELEASE) {
                    if (state == VideoPlayer.PlayerState.PLAYING) {
                        player.pause()
                        return
                    }
                    if (state == VideoPlayer.PlayerState.PAUSE) {
                        player.resume()
                    }
                    return
                }
            }
            // Passing -1 to select clears the highlighted item in both views before a new clip
            // starts.
            detail.syllableHolder?.syllableView?.select(-1)
            detail.wordHolder?.wordView?.select(-1)
            // Tab 0 plays syllableUri and tab 1 plays wordUri. A null URI or any other tab leaves
            // the player untouched, though the selections above are already cleared.
            val tabIndex = detail.tabIndex
            if (tabIndex == 0) {
                val uri = detail.syllableUri
                if (uri != null) {
                    // Marking the single clip as loaded makes the next play tap toggle it.
                    // Clearing syllableTouched makes the next pause tap rebuild its playlist.
                    detail.syllableTouched = false
                    detail.wordTouched = true
                    val player = detail.audioPlayer
                    // Looping and speed are reset here because the playlist path leaves looping
                    // on.
                    player.looping = false
                    player.speed = 1.0f
                    player.setUri(uri)
                    detail.audioPlayer.play()
                    return
                }
            }
            if (tabIndex == 1) {
                val uri = detail.wordUri
                if (uri != null) {
                    detail.syllableTouched = false
                    detail.wordTouched = true
                    val player = detail.audioPlayer
                    player.looping = false
                    player.speed = 1.0f
                    player.setUri(uri)
                    detail.audioPlayer.play()
                }
            }
        }

        override fun onStopClick() {
            binding.symDetail.togglePlayback()
        }

        override fun onRecordClick() {
            // AccountUpdater decides whether onSuccess runs, which toggles SYMDetail playback, or
            // one of the two dialog callbacks.
            dialogHelper.requestUpdate(activity, AccountUpdater.AccountType.TYPE_XX, object : AccountUpdater.UpdateCallback {

                override fun onSuccess() {
                    binding.symDetail.togglePlayback()
                }

                override fun showDoubleButtonDialog(title: String, content: String, buttonText1: String, buttonUrl1: String, buttonText2: String, buttonUrl2: String) {
                    VipPopupDialog.create(activity).run {
                        setContent(title, content, buttonText1, buttonUrl1, buttonText2, buttonUrl2)
                        show()
                    }
                }

                override fun showSingleButtonDialog(title: String, content: String, buttonText: String, buttonUrl: String) {
                    MessageDialog.create(activity)
                            .also {
                                it.title = title
                                it.content = content
                                it.buttonText = buttonText
                                it.url = buttonUrl
                            }
                            .run {
                                // refreshViews runs after every field is assigned and before show.
                                refreshViews()
                                show()
                            }
                }

            })
        }

        // Builds or toggles a looping playlist of the current tab's items: words on tab 0, terms
        // on tab 1. Any other tab does nothing.
        override fun onPauseClick() {
            val detail = binding.symDetail
            val pause = VideoPlayer.PlayerState.PAUSE
            val playing = VideoPlayer.PlayerState.PLAYING
            val release = VideoPlayer.PlayerState.RELEASE

            when (detail.tabIndex) {
                0 -> {
                    // a playlist that is already loaded only toggles between pause and resume
                    if (detail.syllableTouched) {
                        val player = detail.audioPlayer
                        val state = player.state
                        if (state != release) {
                            if (state == playing) {
                                player.pause()
                                return
                            }
                            if (state == pause) {
                                player.resume()
                            }
                            return
                        }
                    }
                    // From here a new playlist replaces whatever was loaded. The flags flip even
                    // when the list turns out null or empty, and in that case nothing plays.
                    detail.syllableTouched = true
                    detail.wordTouched = false

                    val words = detail.pageData.words
                    if (words != null && words.size > 0) {
                        val uris = mutableListOf<Uri>()
                        val silentUri = RawResourceDataSource.buildRawResourceUri(R.raw.silent)
                        // Each clip is followed by the silent raw resource, so three words give
                        // six URIs: w0, silent, w1, silent, w2, silent.
                        for (i in 0 until words.size) {
                            // AudioCache turns each item's mp3 field into the URI the player
                            // reads.
                            uris.add(AudioCache.getInstance(detail.context).getUri(words[i].mp3))
                            uris.add(silentUri)
                        }
                        detail.audioPlayer.setUris(uris.toTypedArray())
                        detail.audioPlayer.apply {
                            // Unlike the single audio, a playlist repeats while it runs.
                            looping = true
                            speed = 1.0f
                            play()
                        }
                    }
                }
                1 -> {
                    // Tab 1 repeats the tab 0 steps with pageData.terms in place of words.
                    if (detail.syllableTouched) {
                        val player = detail.audioPlayer
                        val state = player.state
                        if (state != release) {
                            if (state == playing) {
                                player.pause()
                                return
                            }
                            if (state == pause) {
                                player.resume()
                            }
                            return
                        }
                    }
                    detail.syllableTouched = true
                    detail.wordTouched = false

                    val terms = detail.pageData.terms
                    if (terms != null && terms.size > 0) {
                        val uris = mutableListOf<Uri>()
                        val silentUri = RawResourceDataSource.buildRawResourceUri(R.raw.silent)
                        for (i in 0 until terms.size) {
                            uris.add(AudioCache.getInstance(detail.context).getUri(terms[i].mp3))
                            uris.add(silentUri)
                        }
                        detail.audioPlayer.setUris(uris.toTypedArray())
                        detail.audioPlayer.apply {
                            looping = true
                            speed = 1.0f
                            play()
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Left false here. When true, onCreate skips the empty-id check and the analytics event, and
     * passes the page type to setPageIsCollectionMode.
     */
    var isCollectionMode = false

    companion object {
        const val ZERO = 0
    }

    /**
     * Looks up the four child views in a fixed order, and missingId always holds the ID of the
     * view being looked up, so the exception names the first one that is absent. For example, if
     * the audio bar is found but the navigation bar is not, missingId has just been set to the
     * navigation bar's ID and that resource name is reported.
     */
    override fun createBinding(inflater: LayoutInflater): AudioSymBinding {
        val view = inflater.inflate(2131427392, null, false)
        var missingId = 2131230805
        val audioBar = view.findViewById<AudioBar>(2131230805)
        if (audioBar != null) {
            missingId = 2131231071
            val navigationBar = view.findViewById<NavigationBar>(2131231071)
            if (navigationBar != null) {
                missingId = 2131231449
                val stateLayout = view.findViewById<StateLayout>(2131231449)
                if (stateLayout != null) {
                    missingId = 2131231754
                    val symDetail = view.findViewById<SYMDetail>(2131231754)
                    if (symDetail != null) {
                        // The inflated root is cast to LinearLayout, so a layout with another root
                        // type fails here with ClassCastException.
                        return AudioSymBinding(view as LinearLayout, audioBar, navigationBar, stateLayout, symDetail)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val extraId = intent.getStringExtra("id")
        currentId = extraId
        // super.onCreate runs even on this early exit, because Android throws
        // SuperNotCalledException if an Activity's onCreate skips it.
        if (!isCollectionMode && TextUtils.isEmpty(extraId)) {
            super.onCreate(savedInstanceState)
            // Shows a toast saying the id must not be empty, then closes the page.
            App.AppHelper.toastValue("id不能为空")
            finish()
            return
        }
        super.onCreate(savedInstanceState)
        ViewUtils.setStatusBarColor(this, 0xFFF6F7F9.toInt())

        // The type field of the parameter JSON picks the analytics event: "10", "20" and "30" each
        // map to their own event name, and any other value maps to an empty name.
        val type = paramBundle.json.optString("type")
        if (!isCollectionMode) {
            MobclickAgent.onEvent(activity, when (type) {
                "10" -> "smxx_detail"
                "20" -> "ymxx_page"
                "30" -> "sdxx_page"
                else -> ""
            })
        }
        binding.stateLayout.setOnRetryListener(DetailRefreshAction(this@AcySYMDetail))
        binding.symDetail.setListener(detailListener)
        binding.audioBar.setEventListener(audioBarListener)
        if (isCollectionMode) binding.symDetail.setPageIsCollectionMode(type)
        // All listeners are attached before loadDetail, so the first load result reaches
        // detailListener and the audio bar is already wired.
        binding.symDetail.loadDetail(currentId, false, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        val detail = binding.symDetail
        detail.audioPlayer.stop()
        detail.recorder.release()
    }

    override fun onPause() {
        super.onPause()
        // Pausing rather than stopping keeps the loaded clip, so a later tap on the same audio
        // resumes it through the PAUSE branches of audioBarListener.
        binding.symDetail.audioPlayer.pause()
    }

}
