/*
 * Bridges to the Flashback replay mod. It reports whether a replay is running, exposes the replay
 * server, and works out the server's clock time at the current replay position from the recorded
 * start time.
 */
package net.belvofen.unleashed.flashback;

import com.moulberry.flashback.Flashback;
import com.moulberry.flashback.playback.ReplayServer;
import com.moulberry.flashback.record.FlashbackMeta;

import net.belvofen.unleashed.wrapper.FlashbackMetaWrapper;

public class FlashbackSupport {
    private long serverStartTime;

    public void startRecording() {
    }

    public void finishRecording() {
    }

    public long replayServerTime() {
        if (!isInReplay()) {
            return 0;
        }

        ReplayServer replayServer = replayServer();
        FlashbackMeta flashbackMeta = replayServer.getMetadata();

        // Only metadata that carries the extra start time yields a value; otherwise, as outside a
        // replay, the result is 0.
        if (flashbackMeta instanceof FlashbackMetaWrapper flashbackMetaWrapper) {
            double partialReplayTick = replayServer.getPartialReplayTick();
            // One tick is 50 ms, so tick 40.5 adds 2025 ms to the start time.
            long runningTime = Math.round(partialReplayTick * 50.0);

            return flashbackMetaWrapper.wonders_unleashed$serverStartTime() + runningTime;
        }

        return 0;
    }

    public void serverStartTime(long serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public long serverStartTime() {
        return this.serverStartTime;
    }

    public boolean isInReplay() {
        return Flashback.isInReplay();
    }

    public ReplayServer replayServer() {
        return Flashback.getReplayServer();
    }
}
