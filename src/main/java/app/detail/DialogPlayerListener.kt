/*
 * Mirrors player events onto DialogWrong2's play icons. The hasAnswer flag selects the large
 * button; otherwise isLoading selects the small one, and with neither flag set no icon changes.
 * onPlaying sets the playing icon, while pause and release both set the red icon. Buffering and
 * progress are ignored.
 */
package app.detail

import app.audiocache.VideoPlayer
import com.meldano.putonghua.R
import com.meldano.putonghua.layer.DialogWrong2

class DialogPlayerListener(private val dialog: DialogWrong2) : VideoPlayer.PlayerListener {
    override fun onPlaying() {
        if (dialog.hasAnswer) {
            dialog.vb.playLarge.setImageResource(R.drawable.ic_play_large)
        } else if (dialog.isLoading) {
            dialog.vb.playSmall.setImageResource(R.drawable.ic_play_red)
        }
    }

    override fun onPaused() {
        //播放被打断
        if (dialog.hasAnswer) {
            dialog.vb.playLarge.setImageResource(R.drawable.ic_play_large_red)
        } else if (dialog.isLoading) {
            dialog.vb.playSmall.setImageResource(R.drawable.ic_play_small_red)
        }
    }

    override fun onReleased() {
        //播放停止
        if (dialog.hasAnswer) {
            dialog.vb.playLarge.setImageResource(R.drawable.ic_play_large_red)
        } else if (dialog.isLoading) {
            dialog.vb.playSmall.setImageResource(R.drawable.ic_play_small_red)
        }
        // Clearing both flags after a release means later events change no icon until something
        // sets a flag again, as PlayButtonClickListener does.
        dialog.hasAnswer = false
        dialog.isLoading = false
    }

    override fun onBuffered(windowIndex: Int) {
    }

    override fun onProgress(position: Long, duration: Long) {
    }

}
