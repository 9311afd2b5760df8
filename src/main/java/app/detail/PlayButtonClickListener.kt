/*
 * Handles taps on the dialog's play button by driving the player that DialogWrong2.getCache
 * returns. A tap while the dialog is loading and playback is live stops it. Otherwise the tap
 * pauses, resumes, or starts the current item's audio from AudioCache. It shares the hasAnswer and
 * isLoading flags with DialogPlayerListener, which uses them to choose the icon to update.
 */
package app.detail

import android.content.Context
import android.view.View
import app.audiocache.AudioCache
import app.audiocache.VideoPlayer
import com.meldano.putonghua.layer.DialogWrong2

class PlayButtonClickListener(
    private val dialog: DialogWrong2,
    private val context: Context,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // With isLoading set and the player not released, the tap only stops playback and leaves
        // both flags unchanged.
        if (dialog.isLoading && DialogWrong2.getCache(dialog).state != VideoPlayer.PlayerState.RELEASE) {
            DialogWrong2.getCache(dialog).stop()
            return
        }
        // From here on, hasAnswer true and isLoading false make DialogPlayerListener update the
        // large icon. The flags change even when nothing plays below.
        dialog.hasAnswer = true
        dialog.isLoading = false
        val player = DialogWrong2.getCache(dialog)
        // For example, state PLAYING pauses and PAUSE resumes. RELEASE, or any other state, starts
        // the current item's audio anew.
        if (player.state == VideoPlayer.PlayerState.PLAYING) {
            DialogWrong2.getCache(dialog).pause()
        } else if (player.state == VideoPlayer.PlayerState.PAUSE) {
            DialogWrong2.getCache(dialog).resume()
        } else {
            // Mode 1 reads singleItems and modes 2 and 3 read multiItems, each at dialog.position.
            // A null list or any other mode plays nothing. An out-of-range position throws, and so
            // does a null AudioCache instance through !!.
            if (dialog.mode == 1) {
                if (dialog.singleItems == null) return
                val player1 = DialogWrong2.getCache(dialog)
                val cache = AudioCache.getInstance(context)
                val items = dialog.singleItems
                player1.setUri(cache!!.getUri(items!![dialog.position].mp3))
                // Speed and looping are set again on every start instead of kept from an
                // earlier playback.
                DialogWrong2.getCache(dialog).speed = 1.0f
                DialogWrong2.getCache(dialog).looping = false
                DialogWrong2.getCache(dialog).play()
            } else if (dialog.mode == 2) {
                if (dialog.multiItems == null) return
                val player1 = DialogWrong2.getCache(dialog)
                val cache = AudioCache.getInstance(context)
                val items = dialog.multiItems
                player1.setUri(cache!!.getUri(items!![dialog.position].mp3))
                DialogWrong2.getCache(dialog).looping = false
                DialogWrong2.getCache(dialog).speed = 1.0f
                DialogWrong2.getCache(dialog).play()
            } else if (dialog.mode == 3) {
                if (dialog.multiItems == null) return
                val player1 = DialogWrong2.getCache(dialog)
                val cache = AudioCache.getInstance(context)
                val items = dialog.multiItems
                player1.setUri(cache!!.getUri(items!![dialog.position].mp3))
                DialogWrong2.getCache(dialog).looping = false
                DialogWrong2.getCache(dialog).speed = 1.0f
                DialogWrong2.getCache(dialog).play()
            }
        }
    }
}
