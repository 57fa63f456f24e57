/*
 * Checks the time-interpolated value types. Before the start time they hold the start value, after
 * the target time they hold the target, and in between they follow the easing. It also checks that
 * the switch types change at their target time and that easing and pattern wire indices round-trip
 * and reject unknown values.
 */
package net.belvofen.unleashed.data.lerp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.belvofen.unleashed.effect.spotlight.SpotlightAnimation;
import net.belvofen.unleashed.effect.spotlight.SpotlightPattern;
import net.belvofen.unleashed.util.Easing;
import net.minecraft.util.ARGB;

import org.junit.jupiter.api.Test;

class LerpedValueTest {
    @Test
    void valuesBlendInsideTheirWindowAndHoldOutsideIt() {
        // Eases from 10 at time 100 to 30 at time 120.
        LerpedFloat linear = new LerpedFloat(10F, 100, 30F, 120, Easing.LINEAR);
        assertEquals(10F, linear.value(99));
        // Time 105 is 5 of 20 units in, so the result is 10 + 20 × 5 / 20 = 15.
        assertEquals(15F, linear.value(105));
        assertEquals(30F, linear.value(121));
        // At the midpoint, sine gives -20 / 2 × (cos(π/2) − 1) + 10 = 20. A tolerance is used
        // because cos(π/2) is not exactly zero in floating point.
        assertEquals(20F, new LerpedFloat(10F, 100, 30F, 120, Easing.SINE_IN_OUT).value(110), 1e-5);
        // A zero-length window at time 100 gives the target value, through the easing's duration-0
        // case.
        assertEquals(30F, new LerpedFloat(10F, 100, 30F, 100, Easing.LINEAR).value(100));
        // Halfway from 0 to 10 at time 9 of 20 is 4.5, which comes out as 5.
        assertEquals(5, new LerpedInteger(0, 0, 10, 20, Easing.LINEAR).value(9));
        // Each channel is eased on its own: red goes 0 to 100, giving 50, and green goes 200 to 0,
        // giving 100.
        assertEquals(ARGB.color(255, 50, 100, 0), new LerpedColor(ARGB.color(255, 0, 200, 0), 0, ARGB.color(255, 100, 0, 0), 10, Easing.LINEAR).value(5));
    }

    @Test
    void switchesFlipAtTheirOwnBoundary() {
        // The boolean stays at its start value up to time 9 and takes the target at time 10.
        LerpedBoolean active = new LerpedBoolean(false, 0, true, 10);
        assertEquals(false, active.value(9));
        assertEquals(true, active.value(10));
        SpotlightAnimation pulse = new SpotlightAnimation(0, 1000, 0, SpotlightPattern.ABS_SINE_WAVE_0);
        // The animation is switched whole at its target time, not blended.
        assertEquals(pulse, new LerpedSpotlightAnimation(SpotlightAnimation.DEFAULT, 0, pulse, 10).value(10));
    }

    @Test
    void wireIndicesRejectUnknownValues() {
        assertEquals(Easing.SINE_IN_OUT, Easing.fromIndex(Easing.toIndex(Easing.SINE_IN_OUT)));
        assertThrows(IllegalArgumentException.class, () -> Easing.fromIndex((byte) 2));
        // A lambda is matched by identity, so one that is not one of the two constants is rejected
        // even though it is a valid Easing.
        assertThrows(IllegalArgumentException.class, () -> Easing.toIndex((time, start, change, duration) -> start));
        assertEquals(SpotlightPattern.ABS_SINE_WAVE_08, SpotlightPattern.fromIndex(SpotlightPattern.toIndex(SpotlightPattern.ABS_SINE_WAVE_08)));
        assertThrows(IllegalArgumentException.class, () -> SpotlightPattern.fromIndex((byte) 6));
    }
}
