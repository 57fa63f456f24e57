/*
 * Once the item-particle provider has built a particle, this asks the better-bloom feature whether
 * the particle's item is bloom-marked and, if so, has the feature tint that particle with the
 * item's colour. Injecting at RETURN means the finished particle is available through the
 * callback.
 */
package net.belvofen.unleashed.mixin.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.BreakingItemParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.feature.Feature;
import net.belvofen.unleashed.feature.particle.BetterBloomFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BreakingItemParticle.Provider.class)
public class BreakingItemParticleProviderMixin {

    /**
     * Colours a new particle of a bloom-marked item with the item's colour.
     */
    @Inject(method = "createParticle", at = @At("RETURN"))
    private void createParticle(ItemParticleOption itemParticleOption, ClientLevel clientLevel, double x, double y, double z, double xD, double yD, double zD, RandomSource randomSource, CallbackInfoReturnable<Particle> cir) {
        BetterBloomFeature betterBloomFeature = WondersUnleashed.instance().featureRegistry().feature(Feature.BETTER_BLOOM);
        // A fresh stack is built from the particle option's item template on every call, so the
        // bloom check and the colouring read the same stack.
        ItemStack itemStack = itemParticleOption.getItem().create();
        // The returned particle is cast to SingleQuadParticle, so a provider result of any other
        // type would throw here. A particle whose item fails the bloom check is returned as the
        // provider made it.
        if (betterBloomFeature.bloom(itemStack)) betterBloomFeature.color((SingleQuadParticle) cir.getReturnValue(), itemStack);
    }
}
