/*
 * Holds a boolean that switches from the start value to the target value at the target time, with
 * no blending.
 */
package net.belvofen.unleashed.data.lerp;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class LerpedBoolean extends LerpedValue<Boolean> {

    public LerpedBoolean(Boolean startValue, long startTime, Boolean targetValue, long targetTime) {
        super(startValue, startTime, targetValue, targetTime, null);
    }

    @Override
    public Boolean value(long gameTime) {
        if (gameTime < startTime) return startValue;
        if (gameTime >= targetTime) return targetValue;
        // Between the two times the start value still applies.
        return startValue;
    }

    @Override
    public StreamCodec<ByteBuf, Boolean> codec() {
        return ByteBufCodecs.BOOL;
    }
}
