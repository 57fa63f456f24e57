/*
 * Decides whether one entity sits close above another entity's eyes in a way that blocks a
 * first-person view, and ties the feature's enabled state to a config option.
 */
package net.belvofen.unleashed.feature.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.belvofen.unleashed.config.option.ConfigOptionRegistry;
import net.belvofen.unleashed.feature.AbstractFeature;
import net.belvofen.unleashed.feature.FeatureRegistry;

public class BalloonCullFeature extends AbstractFeature {

    public BalloonCullFeature(FeatureRegistry featureRegistry) {
        super(featureRegistry);
    }

    public boolean obstructsView(Entity mob, Entity entity) {
        double dX = Math.abs(entity.getX() - mob.getX());
        double dZ = Math.abs(entity.getZ() - mob.getZ());

        // For example, an eye Y of 65.62 puts the threshold at 65.37, so a mob at Y 65.5 counts as
        // above. A pitch below -20 means the holder is looking up, and then the mob stays visible.
        boolean isAboveHolder = mob.getY() >= entity.getEyeY() - 0.25;
        boolean holderLookingUp = entity.getXRot() < -20;
        boolean isInSight = dX < 1 && dZ < 1;
        boolean isFirstPerson = Minecraft.getInstance().options.getCameraType().isFirstPerson();

        return isAboveHolder && isInSight && isFirstPerson && !holderLookingUp;
    }

    @Override
    public boolean enabled() {
        boolean configEnabled = ConfigOptionRegistry.BALLOON_LEASH_CULL.value();

        return super.enabled() && configEnabled;
    }
}
