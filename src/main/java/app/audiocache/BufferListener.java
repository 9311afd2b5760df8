package app.audiocache;

import e.g.a.a.g1.a0_2;
import e.g.a.a.g1.y_2;
import e.g.a.a.g1.z_2;

import java.io.IOException;

/**
 * Forwards buffer progress from the multi-URI source to the player's handler. The report is only
 * forwarded when reportBuffer is on.
 */
public class BufferListener implements a0_2 {

    public final VideoPlayer player;

    public BufferListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void w(int bufferedPercentage, y_2.a mediaPeriodId) {
        if (player.reportBuffer) {
            // Kept so resume can repeat the last percent.
            player.bufferPercent = bufferedPercentage;
            // Delivered 300 ms later as message 8 on the main thread. Messages already queued stay
            // until pause, stop or release clears them.
            player.handler.sendMessageDelayed(player.handler.obtainMessage(8, bufferedPercentage), 300);
        }
    }

    @Override
    public void I(int i, y_2.a mediaPeriodId, a0_2.c eventData) {
        // The remaining callbacks forward unchanged to z_2.
        z_2.a(this, i, mediaPeriodId, eventData);
    }

    @Override
    public void j(int i, y_2.a mediaPeriodId, a0_2.b eventInfo, a0_2.c eventData) {
        z_2.e(this, i, mediaPeriodId, eventInfo, eventData);
    }

    @Override
    public void l(int i, y_2.a mediaPeriodId, a0_2.b eventInfo, a0_2.c eventData, IOException iOException, boolean wasCanceled) {
        z_2.d(this, i, mediaPeriodId, eventInfo, eventData, iOException, wasCanceled);
    }

    @Override
    public void q(int i, y_2.a mediaPeriodId, a0_2.b eventInfo, a0_2.c eventData) {
        z_2.c(this, i, mediaPeriodId, eventInfo, eventData);
    }

    @Override
    public void u(int i, y_2.a mediaPeriodId) {
        z_2.g(this, i, mediaPeriodId);
    }

    @Override
    public void x(int i, y_2.a mediaPeriodId, a0_2.b eventInfo, a0_2.c eventData) {
        z_2.b(this, i, mediaPeriodId, eventInfo, eventData);
    }

    @Override
    public void y(int i, y_2.a mediaPeriodId) {
        z_2.f(this, i, mediaPeriodId);
    }
}
