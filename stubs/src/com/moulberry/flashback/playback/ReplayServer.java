// Stand-in of Flashback's ReplayServer: plays a saved replay back into the client.
package com.moulberry.flashback.playback;

import com.moulberry.flashback.record.FlashbackMeta;

public class ReplayServer {
    private final FlashbackMeta metadata;
    private double partialReplayTick;

    public ReplayServer(FlashbackMeta metadata) {
        this.metadata = metadata;
    }

    public FlashbackMeta getMetadata() {
        return metadata;
    }

    public double getPartialReplayTick() {
        return partialReplayTick;
    }

    /** Host: moves the replay to a tick. */
    public void goToReplayTick(double partialReplayTick) {
        this.partialReplayTick = partialReplayTick;
    }
}
