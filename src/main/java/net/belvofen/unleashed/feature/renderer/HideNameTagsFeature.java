/*
 * Identifies text displays that ride a player entity, and turns the feature on only when the
 * HIDE_NAME_TAGS config option is set as well as the base checks.
 */
package net.belvofen.unleashed.feature.renderer;

import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.belvofen.unleashed.config.option.ConfigOptionRegistry;
import net.belvofen.unleashed.feature.AbstractFeature;
import net.belvofen.unleashed.feature.FeatureRegistry;

public class HideNameTagsFeature extends AbstractFeature {

    public HideNameTagsFeature(FeatureRegistry featureRegistry) {
        super(featureRegistry);
    }

    public boolean isNameTag(Display.TextDisplay textDisplay) {
        // A display with no vehicle is never treated as a name tag.
        if (textDisplay.getVehicle() == null) {
            return false;
        }

        return textDisplay.getVehicle().getType() == EntityType.PLAYER;
    }

    @Override
    public boolean enabled() {
        boolean configEnabled = ConfigOptionRegistry.HIDE_NAME_TAGS.value();

        return super.enabled() && configEnabled;
    }
}
