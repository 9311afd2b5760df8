/*
 * Passes load-start events from a multi-item playlist source to the VideoPlayer that owns it, as
 * delayed window-index messages on the player's handler. VideoPlayer registers one instance on its
 * ConcatenatingMediaSource with that same handler, so the callbacks run on the main looper. The
 * other callbacks do nothing beyond the interface defaults.
 */
package app.audiocache;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public class BufferListener implements MediaSourceEventListener {

    /**
     * Shared with the owning VideoPlayer: this class reads its handler and reportBuffer flag and
     * writes lastWindowIndex.
     */
    public final VideoPlayer player;

    public BufferListener(VideoPlayer player) {
        this.player = player;
    }

    /**
     * A source of the playlist starts loading: its window index goes to the player (message 8,
     * which callers read through onBuffered as the index of the item being played).
     */
    public void onBufferProgress(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        // With reportBuffer false, load events are ignored and no message is queued.
        if (player.reportBuffer) {
            // Kept so resume can repeat the last report.
            player.lastWindowIndex = windowIndex;
            // Each load start queues its own message and none replaces another, so several loads
            // of one item give several reports, 300 ms apart from their events. A pause drops the
            // ones still queued, and cancelBufferUpdates drops them when the player is torn down.
            player.handler.sendMessageDelayed(player.handler.obtainMessage(8, windowIndex), 300);
        }
    }

    @Override
    public void onDownstreamFormatChanged(int i, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData eventData) {
        // The remaining callbacks keep the interface's default behaviour.
        MediaSourceEventListener.super.onDownstreamFormatChanged(i, mediaPeriodId, eventData);
    }

    @Override
    public void onLoadStarted(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo eventInfo, MediaLoadData eventData) {
        MediaSourceEventListener.super.onLoadStarted(i, mediaPeriodId, eventInfo, eventData);
        // Load starts are the only event that drives reports; i is the window index of the
        // concatenated item whose data starts loading.
        onBufferProgress(i, mediaPeriodId);
    }

    @Override
    public void onLoadError(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo eventInfo, MediaLoadData eventData, IOException iOException, boolean wasCanceled) {
        MediaSourceEventListener.super.onLoadError(i, mediaPeriodId, eventInfo, eventData, iOException, wasCanceled);
    }

    @Override
    public void onLoadCompleted(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo eventInfo, MediaLoadData eventData) {
        MediaSourceEventListener.super.onLoadCompleted(i, mediaPeriodId, eventInfo, eventData);
    }

    @Override
    public void onUpstreamDiscarded(int i, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData eventData) {
        MediaSourceEventListener.super.onUpstreamDiscarded(i, mediaPeriodId, eventData);
    }

    @Override
    public void onLoadCanceled(int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo eventInfo, MediaLoadData eventData) {
        MediaSourceEventListener.super.onLoadCanceled(i, mediaPeriodId, eventInfo, eventData);
    }
}
