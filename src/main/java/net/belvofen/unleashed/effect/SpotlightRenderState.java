/*
 * A per-frame snapshot of one spotlight, written by Spotlight.extractRenderState and read by the
 * renderer.
 */
package net.belvofen.unleashed.effect;

public class SpotlightRenderState {
    public double posX;
    public double posY;
    public double posZ;
    public boolean active;
    public float yaw;
    public float pitch;
    public float reach;
    public float width;
    public float originWidth;
    public int color;
    public float intensity;
    public int primaryColor;
    public int secondaryColor;
}
