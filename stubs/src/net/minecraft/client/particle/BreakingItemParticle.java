// Stand-in of the game's BreakingItemParticle (item break particles) and its provider.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.util.RandomSource;

public class BreakingItemParticle extends SingleQuadParticle {
    BreakingItemParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, TextureAtlasSprite sprite) {
        super(level, x, y, z, xd, yd, zd, sprite);
        this.gravity = 1.0F;
        this.quadSize /= 2.0F;
    }

    @Override
    public Layer getLayer() {
        return Layer.OPAQUE_ITEMS;
    }

    public static class Provider {
        public Particle createParticle(ItemParticleOption option, ClientLevel level, double x, double y, double z, double xd, double yd, double zd, RandomSource random) {
            // The sprite here only names the item's id, whereas the game takes the particle sprite
            // from the item's rendered model.
            return new BreakingItemParticle(level, x, y, z, xd, yd, zd, new TextureAtlasSprite(option.getItem().item().id()));
        }
    }
}
