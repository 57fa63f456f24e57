/*
 * Switches a spotlight animation from start to target at the target time with no blending, and
 * sends it with the animation type's own codec.
 */
package net.belvofen.unleashed.data.lerp;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.belvofen.unleashed.effect.spotlight.SpotlightAnimation;

public class LerpedSpotlightAnimation extends LerpedValue<SpotlightAnimation> {

    public LerpedSpotlightAnimation(SpotlightAnimation startValue, long startTime, SpotlightAnimation targetValue, long targetTime) {
        // No easing is given because the value never blends.
        super(startValue, startTime, targetValue, targetTime, null);
    }

    @Override
    public SpotlightAnimation value(long gameTime) {
        if (gameTime < startTime) return startValue;
        // Uses >=, so the target takes over on targetTime itself, as in LerpedBoolean.
        if (gameTime >= targetTime) return targetValue;
        // Between the two times the start animation still applies.
        return startValue;
    }

    @Override
    public StreamCodec<ByteBuf, SpotlightAnimation> codec() {
        return SpotlightAnimation.CODEC;
    }
}
