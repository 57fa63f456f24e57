/*
 * When the item-alpha feature is on, this rewrites the color that CustomModelDataSource computes
 * for an item, after vanilla has produced it. If the feature's test accepts the color's red and
 * green channels, the result becomes 255 in three channels, with the original blue value in the
 * last argument slot of ColorARGB.pack.
 */
package net.belvofen.unleashed.mixin.item;

import net.minecraft.client.color.item.CustomModelDataSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.feature.Feature;
import net.belvofen.unleashed.feature.renderer.ItemAlphaFeature;
import net.belvofen.unleashed.util.ColorARGB;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CustomModelDataSource.class)
public class CustomModelDataSourceMixin {

    /**
     * Injecting at RETURN with cancellable set lets vanilla compute its value first.
     * setReturnValue can then replace that value.
     */
    @Inject(method = "calculate", at = @At("RETURN"), cancellable = true)
    private void calculate(ItemStack itemStack, @Nullable ClientLevel clientLevel, @Nullable LivingEntity livingEntity, CallbackInfoReturnable<Integer> cir) {
        ItemAlphaFeature itemAlphaFeature = WondersUnleashed.instance()
                .featureRegistry()
                .feature(Feature.ITEM_ALPHA);
        // When the feature is disabled, the vanilla color is returned unchanged.
        if (!itemAlphaFeature.enabled()) return;

        int color = cir.getReturnValue();
        int red = ColorARGB.unpackRed(color);
        int green = ColorARGB.unpackGreen(color);
        int blue = ColorARGB.unpackBlue(color);

        // Only red and green decide whether the color is rewritten. Blue is never tested and is
        // carried into the new color.
        if (!itemAlphaFeature.matches(red, green)) return;

        cir.setReturnValue(ColorARGB.pack(255, 255, 255, blue));
    }
}
