package net.belvofen.unleashed.util;

/**
 * Maps time within a transition to a value between start and start + change. A duration of 0
 * gives the end value.
 */
public interface Easing {

    Easing LINEAR = (time, start, change, duration) -> {
        if (duration == 0) return start + change;
        return change * time / duration + start;
    };
    Easing SINE_IN_OUT = (time, start, change, duration) -> {
        if (duration == 0) return start + change;
        return -change / 2 * ((float) Math.cos(Math.PI * time / duration) - 1) + start;
    };

    float ease(float time, float start, float change, float duration);

    /**
     * fromIndex and toIndex are the wire format and must remain exact inverses. An unknown byte
     * throws.
     */
    static Easing fromIndex(byte b) {
        return switch (b) {
            case 0x00 -> LINEAR;
            case 0x01 -> SINE_IN_OUT;
            default -> throw new IllegalArgumentException("Invalid index: " + b);
        };
    }

    /**
     * Matching is by identity, so only these constants can be encoded.
     */
    static byte toIndex(Easing easing) {
        if (easing == LINEAR) {
            return 0x00;
        } else if (easing == SINE_IN_OUT) {
            return 0x01;
        } else {
            throw new IllegalArgumentException("Invalid easing: " + easing);
        }
    }
}
