/*
 * Gives breaking-item particles a per-particle fountain mode, switched on through the wrapper
 * setter. In fountain mode a particle spins by a random speed each tick, grows over its lifetime
 * and uses full-bright light coordinates. Without fountain mode, tick, size and light fall back to
 * the superclass. Every particle of this class, in either mode, reports the translucent terrain
 * layer.
 */
package net.belvofen.unleashed.mixin.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.BreakingItemParticle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.belvofen.unleashed.wrapper.BreakingItemParticleWrapper;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(BreakingItemParticle.class)
public class BreakingItemParticleMixin extends SingleQuadParticle implements BreakingItemParticleWrapper {

    /**
     * Defaults to false, so particles that never have the setter called keep vanilla tick, size
     * and light.
     */
    @Unique
    private boolean fountain;

    @Unique
    private float rotSpeed;

    protected BreakingItemParticleMixin(ClientLevel clientLevel, double x, double y, double z, TextureAtlasSprite textureAtlasSprite) {
        super(clientLevel, x, y, z, 0, 0, 0, textureAtlasSprite);
    }


    @Override
    public void tick() {
        super.tick();
        if (!fountain) return;

        // The previous roll is saved before the roll advances, so that both values exist for the
        // frame being drawn.
        this.oRoll = this.roll;
        // rotSpeed lies in [-0.05, 0.05), so the roll changes by at most about 0.314 radians per
        // tick, in either direction.
        this.roll += (float) Math.PI * this.rotSpeed * 2.0F;
    }

    @Override
    public float getQuadSize(float partialTicks) {
        if (!fountain) return super.getQuadSize(partialTicks);

        // The scale runs from 1.5 at age 0 to 1.8 at age equal to lifetime. For example, quadSize
        // 0.1 halfway through its life gives 0.1 * (1.5 + 0.15) = 0.165.
        return this.quadSize * (1.5F + ((float) this.age + partialTicks) / this.lifetime * 0.3F);
    }

    @Override
    public @NotNull Layer getLayer() {
        return Layer.TRANSLUCENT_TERRAIN;
    }

    @Override
    protected int getLightCoords(float partialTicks) {
        // 0xF000F0 is the packed value with block and sky light both at maximum (15 << 4 in each
        // half), so fountain particles ignore local light.
        return this.fountain ? 0xF000F0 : super.getLightCoords(partialTicks);
    }

    @Override
    public boolean wonders_unleashed$fountain() {
        return this.fountain;
    }

    @Override
    public void wonders_unleashed$fountain(boolean fountain) {
        this.fountain = fountain;
        if (fountain) {
            // Spin speed and starting roll are drawn only when the mode is turned on. The starting
            // roll falls in [0, 2π). Turning the mode off leaves both values stored, but the
            // overridden methods stop using them.
            this.rotSpeed = ((float) Math.random() - 0.5F) * 0.1F;
            this.roll = (float) Math.random() * ((float) Math.PI * 2F);
        }
    }

}
