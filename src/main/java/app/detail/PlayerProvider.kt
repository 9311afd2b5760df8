/*
 * Builds a new VideoPlayer for the given context and sets the dialog's tipsListener as its
 * listener, so playback events reach that listener.
 */
package app.detail

import android.content.Context
import app.audiocache.VideoPlayer
import com.meldano.putonghua.layer.DialogWrong2

class PlayerProvider(
    private val dialog: DialogWrong2,
    private val context: Context,
) : (() -> VideoPlayer) {
    override fun invoke(): VideoPlayer {
        val player = VideoPlayer(context)
        player.listener = dialog.tipsListener
        return player
    }
}
