package net.belvofen.unleashed.effect;

/**
 * Spotlight animation pattern interface
 */
public interface SpotlightPattern {
    /**
     * Get the factor of this spotlight pattern
     * @param startTime start time
     * @param currentTime current time
     * @param interval time interval for the loop
     * @param offset offset
     * @return factor between 0 and 1
     */
    float factor(long startTime, long currentTime, long interval, long offset);

    /**
     * Ignores every argument, so an interval of 0 (as in DEFAULT) is harmless here.
     */
    SpotlightPattern NONE = (startTime, currentTime, interval, offset) -> 1F;

    SpotlightPattern ABS_SINE_WAVE_0 = (startTime, currentTime, interval, offset) -> {
        long duration = currentTime - startTime;
        // Interval must not be zero, because long % 0 throws ArithmeticException. A negative
        // duration gives a negative progress, but the squared sine stays within 0–1.
        double progress = ((double) (duration % interval)) / interval; // 0-1 within a duration
        double val = Math.sin(Math.PI * progress + offset); // Apply phase shift
        // sin² has period π, so progress 0..1 covers one full pulse. With offset 0, progress 0.5
        // gives sin(π/2)² = 1, and progress 0 gives 0.
        return (float) Math.pow(val, 2); // 0-1
    };

    SpotlightPattern ABS_SINE_WAVE_02 = (startTime, currentTime, interval, offset) -> {
        long duration = currentTime - startTime;
        double progress = ((double) (duration % interval)) / interval; // 0-1 within a duration
        double val = Math.sin(Math.PI * progress + offset); // Apply phase shift
        // Rescales sin² into the 0.2–1 range, so the beam never fully fades. The _04, _06 and _08
        // variants raise the floor to 0.4, 0.6 and 0.8.
        return (float) (0.8 * Math.pow(val, 2) + 0.2); // 0-1
    };

    SpotlightPattern ABS_SINE_WAVE_04 = (startTime, currentTime, interval, offset) -> {
        long duration = currentTime - startTime;
        double progress = ((double) (duration % interval)) / interval; // 0-1 within a duration
        double val = Math.sin(Math.PI * progress + offset); // Apply phase shift
        return (float) (0.6 * Math.pow(val, 2) + 0.4); // 0-1
    };

    SpotlightPattern ABS_SINE_WAVE_06 = (startTime, currentTime, interval, offset) -> {
        long duration = currentTime - startTime;
        double progress = ((double) (duration % interval)) / interval; // 0-1 within a duration
        double val = Math.sin(Math.PI * progress + offset); // Apply phase shift
        return (float) (0.4 * Math.pow(val, 2) + 0.6); // 0-1
    };

    SpotlightPattern ABS_SINE_WAVE_08 = (startTime, currentTime, interval, offset) -> {
        long duration = currentTime - startTime;
        double progress = ((double) (duration % interval)) / interval; // 0-1 within a duration
        double val = Math.sin(Math.PI * progress + offset); // Apply phase shift
        return (float) (0.2 * Math.pow(val, 2) + 0.8); // 0-1
    };

    /** Follows the NONE, ABS_SINE_WAVE_[0, 20, 40, 60, 80] order */
    static SpotlightPattern fromIndex(byte index) {
        // Indices must stay in step with toIndex, because they are the wire format of the pattern.
        return switch (index) {
            case 0x00 -> NONE;
            case 0x01 -> ABS_SINE_WAVE_0;
            case 0x02 -> ABS_SINE_WAVE_02;
            case 0x03 -> ABS_SINE_WAVE_04;
            case 0x04 -> ABS_SINE_WAVE_06;
            case 0x05 -> ABS_SINE_WAVE_08;
            default -> throw new IllegalArgumentException("Invalid index: " + index);
        };
    }

    /** Follows the NONE, ABS_SINE_WAVE_[0, 20, 40, 60, 80] order */
    static byte toIndex(SpotlightPattern pattern) {
        // Compares by identity, so only these exact constants can be encoded. An equivalent lambda
        // created elsewhere throws.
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
