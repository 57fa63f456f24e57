package net.belvofen.unleashed.data;

/**
 * A mutable position in the level.
 */
public class GamePos {
    public double x;
    public double y;
    public double z;

    public GamePos() {
    }

    public GamePos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
