/*
 * Eases an integer between two values over game time by computing a float and rounding it, and
 * sends values with the stock int stream codec.
 */
package net.belvofen.unleashed.data.lerp;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.belvofen.unleashed.util.Easing;

public class LerpedInteger extends LerpedValue<Integer> {

    public LerpedInteger(Integer startValue, long startTime, Integer targetValue, long targetTime, Easing easing) {
        super(startValue, startTime, targetValue, targetTime, easing);
    }

    @Override
    public Integer value(long gameTime) {
        if (gameTime < startTime) return startValue;
        // Uses > rather than >=, so exactly at the target time the easing runs with elapsed equal
        // to total.
        if (gameTime > targetTime) return targetValue;
        long total = targetTime - startTime;
        long elapsed = total - (targetTime - gameTime);
        return Math.round(easing.ease(elapsed, startValue, targetValue - startValue, total));
    }

    @Override
    public StreamCodec<ByteBuf, Integer> codec() {
        return ByteBufCodecs.INT;
    }
}
