package net.belvofen.unleashed.util;

/**
 * Helpers on colours packed as 0xAARRGGBB ints. Every channel is 0 to 255.
 */
public class ColorARGB {

    public static int unpackRed(int color) {
        return (color >> 16) & 0xFF;
    }

    public static int unpackGreen(int color) {
        return (color >> 8) & 0xFF;
    }

    public static int unpackBlue(int color) {
        return color & 0xFF;
    }

    /**
     * Replaces the alpha byte and keeps the colour.
     */
    public static int withAlpha(int color, int alpha) {
        return (alpha & 0xFF) << 24 | (color & 0xFFFFFF);
    }

    /**
     * Alpha is the last argument.
     */
    public static int pack(int red, int green, int blue, int alpha) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
    }
}
