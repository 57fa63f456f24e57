// Stand-in of the game's DeltaTracker: the partial tick of the frame being rendered.
package net.minecraft.client;

public class DeltaTracker {
    float partialTick;

    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }
}
