/*
 * Recognises a colour marker by its exact channel values.
 */
package net.belvofen.unleashed.feature.renderer;

import net.belvofen.unleashed.feature.AbstractFeature;
import net.belvofen.unleashed.feature.FeatureRegistry;

public class ItemAlphaFeature extends AbstractFeature {
    private static final int[] COLOR_CHECK = new int[] {0b001, 0b100};

    public ItemAlphaFeature(FeatureRegistry featureRegistry) {
        super(featureRegistry);
    }

    public boolean matches(int red, int green) {
        // True only for red 1 and green 4; no other channel is checked here.
        return red == COLOR_CHECK[0] && green == COLOR_CHECK[1];
    }
}
