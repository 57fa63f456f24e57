/*
 * Maps a start time, current time, period and offset to a brightness multiplier. A fixed set of
 * named patterns is provided, and only these can be encoded by fromIndex and toIndex.
 */
package net.belvofen.unleashed.effect.spotlight;

public interface SpotlightPattern {

    SpotlightPattern NONE = (startTime, currentTime, interval, offset) -> 1.0F;
    /**
     * Produces one full pulse per interval: progress runs from 0 to 1, and sin squared rises from
     * 0 to 1 at the half-period and falls back to 0. A current time before startTime gives a
     * negative remainder, but squaring keeps the result within 0..1. An interval of 0 makes the
     * long remainder throw ArithmeticException.
     */
    SpotlightPattern ABS_SINE_WAVE_0 = (startTime, currentTime, interval, offset) -> {
        long timeElapsed = currentTime - startTime;
        double progress = (double) (timeElapsed % interval) / interval;
        return (float) Math.pow(Math.sin(Math.PI * progress + offset), 2);
    };
    /**
     * The same pulse rescaled to 0.2..1. With interval 40, elapsed 30 and offset 0, progress is
     * 0.75 and sin squared is 0.5, so the result is 0.8 * 0.5 + 0.2 = 0.6. The _04, _06 and _08
     * variants raise the floor to 0.4, 0.6 and 0.8 in the same way.
     */
    SpotlightPattern ABS_SINE_WAVE_02 = (startTime, currentTime, interval, offset) -> {
        long timeElapsed = currentTime - startTime;
        double progress = (double) (timeElapsed % interval) / interval;
        return (float) (0.8 * Math.pow(Math.sin(Math.PI * progress + offset), 2) + 0.2);
    };
    SpotlightPattern ABS_SINE_WAVE_04 = (startTime, currentTime, interval, offset) -> {
        long timeElapsed = currentTime - startTime;
        double progress = (double) (timeElapsed % interval) / interval;
        return (float) (0.6 * Math.pow(Math.sin(Math.PI * progress + offset), 2) + 0.4);
    };
    SpotlightPattern ABS_SINE_WAVE_06 = (startTime, currentTime, interval, offset) -> {
        long timeElapsed = currentTime - startTime;
        double progress = (double) (timeElapsed % interval) / interval;
        return (float) (0.4 * Math.pow(Math.sin(Math.PI * progress + offset), 2) + 0.6);
    };
    SpotlightPattern ABS_SINE_WAVE_08 = (startTime, currentTime, interval, offset) -> {
        long timeElapsed = currentTime - startTime;
        double progress = (double) (timeElapsed % interval) / interval;
        return (float) (0.2 * Math.pow(Math.sin(Math.PI * progress + offset), 2) + 0.8);
    };

    float factor(long startTime, long currentTime, long interval, long offset);

    /**
     * Must mirror toIndex byte for byte, since decoding and encoding rely on the two agreeing.
     */
    static SpotlightPattern fromIndex(byte b) {
        return switch (b) {
            case 0x00 -> NONE;
            case 0x01 -> ABS_SINE_WAVE_0;
            case 0x02 -> ABS_SINE_WAVE_02;
            case 0x03 -> ABS_SINE_WAVE_04;
            case 0x04 -> ABS_SINE_WAVE_06;
            case 0x05 -> ABS_SINE_WAVE_08;
            default -> throw new IllegalArgumentException("Invalid index: " + b);
        };
    }

    /**
     * Matches by reference, so only these six constants can be written. Any other SpotlightPattern
     * throws, even one that computes the same values.
     */
    static byte toIndex(SpotlightPattern pattern) {
        if (pattern == NONE) {
            return 0x00;
        } else if (pattern == ABS_SINE_WAVE_0) {
            return 0x01;
        } else if (pattern == ABS_SINE_WAVE_02) {
            return 0x02;
        } else if (pattern == ABS_SINE_WAVE_04) {
            return 0x03;
        } else if (pattern == ABS_SINE_WAVE_06) {
            return 0x04;
        } else if (pattern == ABS_SINE_WAVE_08) {
            return 0x05;
        } else {
            throw new IllegalArgumentException("Invalid pattern: " + pattern);
        }
    }
}
