/*
 * A dialog that plays the audio at path through a VideoPlayer and mirrors the player's state on an
 * AudioProgressBar. The play button pauses when playing and resumes when paused. In any other
 * state it resolves path through AudioCache against ViewUtils.cacheBase and plays it once without
 * looping. Player callbacks set the bar's icon, fraction and time text, and seeks map a 0..1
 * fraction onto the duration. The owner's ON_PAUSE pauses playback, ON_DESTROY stops and drops the
 * player, and dismissing the dialog also stops it.
 */
package com.meldano.putonghua.layer

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.audiocache.AudioCache
import app.audiocache.VideoPlayer
import app.ui.binding.AudioItemBinding
import app.common.AppUtils
import app.eval.result.ViewUtils
import com.meldano.putonghua.widget.AudioProgressBar
import com.evvelio.alibx.IDialog

class DialogAuditionPlay(
    context: Context,
    private val owner: LifecycleOwner,
    private val path: String
) : IDialog.Dialog(context), LifecycleEventObserver {
    /** buttonOne closes, buttonTwo goes on (AcRealTestAudition wires them). */
    val vb: AudioItemBinding by lazy {
        AudioItemBinding.inflate(ViewUtils.layoutInflater(rootLayout), rootLayout, false)
    }

    /**
     * Nullable because ON_DESTROY clears it; after that, every ?. call on it does nothing.
     */
    private var player: VideoPlayer? = null

    init {
        // Remove-then-add keeps this dialog from being registered twice with the same owner.
        owner.lifecycle.removeObserver(this)
        owner.lifecycle.addObserver(this)
        setContentView(vb.root)
        setCanceledOnTouchOutside(false)
        // Closing the dialog stops playback. If ON_DESTROY has already cleared player, this does
        // nothing.
        setOnDismissListener {
            player?.stop()
        }
        player = VideoPlayer(context).apply {
            progressEnabled = true
        }

        player?.listener = object : VideoPlayer.PlayerListener {
            override fun onProgress(position: Long, duration: Long) {
                // Position divided by duration gives the bar's fraction; position 30 of duration
                // 120 gives 0.25.
                vb.progressBar.updateProgress((position.toDouble() / duration).toFloat(), AppUtils.formatDuration(position.toInt()))
            }
            override fun onReleased() {
                // After release, the bar returns to the pause icon and zero, so the next play
                // click falls through to the branch that sets the uri again.
                vb.progressBar.showPauseIcon()
                vb.progressBar.updateProgress(0f, "00:00")
            }
            override fun onPlaying() {
                vb.progressBar.showPlayIcon()
            }
            override fun onPaused() {
                vb.progressBar.showPauseIcon()
            }
            override fun onBuffered(windowIndex: Int) {
            }
        }

        vb.progressBar.setEvent(object : AudioProgressBar.PlayerListener {
            override fun onPlayClick() {
                when (player?.state) {
                    VideoPlayer.PlayerState.PLAYING -> {
                        player?.pause()
                    }

                    VideoPlayer.PlayerState.PAUSE -> {
                        player?.resume()
                    }

                    else -> {
                        // Any state other than PLAYING or PAUSE loads the resolved uri before
                        // playing.
                        player?.apply {
                            setUri(
                                AudioCache.getInstance(this@DialogAuditionPlay.context)
                                    .resolve(ViewUtils.cacheBase, this@DialogAuditionPlay.path)
                            )
                        }
                        player?.looping = false
                        player?.play()
                    }
                }
            }

            override fun onSeek(progress: Float) {
                // Seeking applies only while PLAYING or PAUSE with a known duration (not -1);
                // progress 0.5 of duration 120 seeks to 60. The !! is reached only after the ?.
                // check has found player non-null. In any other state the bar snaps back to zero.
                if (player?.state == VideoPlayer.PlayerState.PLAYING && player?.duration != -1L) {
                    player?.seekTo((progress * player!!.duration.toDouble()).toInt())
                } else if (player?.state == VideoPlayer.PlayerState.PAUSE && player?.duration != -1L) {
                    player?.seekTo((progress * player!!.duration.toDouble()).toInt())
                } else {
                    vb.progressBar.updateProgress(0f, "00:00")
                }
            }

            override fun onSpeedClick() {
            }
        })
    }


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(source, event)
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                // Only a playing player is paused, and nothing here resumes it when the owner
                // returns.
                if (player?.state == VideoPlayer.PlayerState.PLAYING) {
                    player?.pause()
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Stopping, clearing player and unregistering makes later button presses no-ops
                // and stops further lifecycle events from reaching this dialog.
                player?.stop()
                player = null
                owner.lifecycle.removeObserver(this)
            }
            else -> {
            }
        }
    }
}
