// Stand-in of the game's SingleQuadParticle: one textured quad with size, roll, colour, layer and light.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
    protected final TextureAtlasSprite sprite;
    protected float quadSize = 0.1F * ((float) Math.random() * 0.5F + 0.5F) * 2.0F;
    protected float roll;
    protected float oRoll;
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, TextureAtlasSprite sprite) {
        super(level, x, y, z, xd, yd, zd);
        this.sprite = sprite;
    }

    public float getQuadSize(float partialTicks) {
        return quadSize;
    }

    public abstract Layer getLayer();

    /** Packed block and sky light; the stand-in level has no light engine, so it is dark. */
    protected int getLightCoords(float partialTicks) {
        return 0;
    }

    public void setColor(float red, float green, float blue) {
        this.rCol = red;
        this.gCol = green;
        this.bCol = blue;
    }

    public enum Layer {
        OPAQUE_TERRAIN,
        TRANSLUCENT_TERRAIN,
        OPAQUE_ITEMS,
        TRANSLUCENT_ITEMS
    }
}
