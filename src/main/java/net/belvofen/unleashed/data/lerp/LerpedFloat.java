/*
 * Eases a float from the start value to the target value over game time and sends values with the
 * stock float stream codec.
 */
package net.belvofen.unleashed.data.lerp;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.belvofen.unleashed.util.Easing;

public class LerpedFloat extends LerpedValue<Float> {

    public LerpedFloat(Float startValue, long startTime, Float targetValue, long targetTime, Easing easing) {
        super(startValue, startTime, targetValue, targetTime, easing);
    }

    @Override
    public Float value(long gameTime) {
        if (gameTime < startTime) return startValue;
        if (gameTime > targetTime) return targetValue;
        long total = targetTime - startTime;
        // Ticks since start: with start 100, target 120 and game time 105, total is 20 and elapsed
        // is 20 - 15 = 5.
        long elapsed = total - (targetTime - gameTime);
        return easing.ease(elapsed, startValue, targetValue - startValue, total);
    }

    @Override
    public StreamCodec<ByteBuf, Float> codec() {
        return ByteBufCodecs.FLOAT;
    }
}
