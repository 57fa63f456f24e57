/*
 * Blends a packed ARGB color between two values over game time, keeping the integer version's
 * fields and codec but not its rounding.
 */
package net.belvofen.unleashed.data.lerp;

import net.minecraft.util.ARGB;
import net.belvofen.unleashed.util.Easing;

public class LerpedColor extends LerpedInteger {

    public LerpedColor(Integer startValue, long startTime, Integer targetValue, long targetTime, Easing easing) {
        super(startValue, startTime, targetValue, targetTime, easing);
    }

    @Override
    public Integer value(long gameTime) {
        if (gameTime < startTime) return startValue;
        if (gameTime > targetTime) return targetValue;
        long total = targetTime - startTime;
        long elapsed = total - (targetTime - gameTime);
        // The easing runs from 0 to 1 to give a blend factor, e.g. 10 elapsed ticks of a 20-tick
        // span.
        float factor = easing.ease(elapsed, 0.0F, 1.0F, total);
        return ARGB.linearLerp(factor, startValue, targetValue);
    }
}
