/*
 * Decides whether an item's particles get the bloom treatment and tints those particles with the
 * item's model colour. bloom reads a boolean flag stored under the PublicBukkitValues compound in
 * the item's custom data. color copies the first custom model data colour onto a particle.
 */
package net.belvofen.unleashed.feature.particle;

import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.belvofen.unleashed.feature.AbstractFeature;
import net.belvofen.unleashed.feature.Feature;
import net.belvofen.unleashed.feature.FeatureRegistry;
import net.belvofen.unleashed.util.ColorARGB;

public class BetterBloomFeature extends AbstractFeature {

    public BetterBloomFeature(FeatureRegistry featureRegistry) {
        super(featureRegistry);
    }

    public boolean bloom(ItemStack itemStack) {
        // This is read before the data checks but applied only at the end; each missing step
        // returns false whatever the enabled state is.
        boolean enabled = featureRegistry().feature(Feature.BETTER_BLOOM).enabled();

        boolean hasCustomData = itemStack.getComponents().has(DataComponents.CUSTOM_DATA);
        if (!hasCustomData) {
            return false;
        }

        CustomData customData = itemStack.get(DataComponents.CUSTOM_DATA);
        boolean hasBukkitValues = customData.copyTag().contains("PublicBukkitValues");
        if (!hasBukkitValues) {
            return false;
        }

        // The contains check above makes sure the key exists before the Optional is unwrapped.
        CompoundTag compoundTag = customData.copyTag().getCompound("PublicBukkitValues").get();

        if (!compoundTag.contains("wonders-unleashed:bloom_fountain")) {
            return false;
        }

        boolean marked = compoundTag.getBoolean("wonders-unleashed:bloom_fountain").get();

        return enabled && marked;
    }

    public void color(SingleQuadParticle particle, ItemStack itemStack) {
        CustomModelData customModelData = itemStack.get(DataComponents.CUSTOM_MODEL_DATA);
        if (customModelData == null) {
            return;
        }

        if (customModelData.colors().isEmpty()) {
            return;
        }

        // Only the first colour is used, and each channel is scaled from 0–255 to 0–1, so 0xFF8000
        // gives r=1.0, g≈0.502 and b=0.
        int itemColor = customModelData.colors().getFirst();
        float r = ColorARGB.unpackRed(itemColor) / 255f;
        float g = ColorARGB.unpackGreen(itemColor) / 255f;
        float b = ColorARGB.unpackBlue(itemColor) / 255f;

        particle.setColor(r, g, b);
    }
}
