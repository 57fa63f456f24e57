/*
 * Base class for every feature, holding its owning registry and a local on/off flag that starts as
 * true.
 */
package net.belvofen.unleashed.feature;

import net.belvofen.unleashed.WondersUnleashed;

public abstract class AbstractFeature {
    private final FeatureRegistry featureRegistry;
    private boolean enabled = true;

    public AbstractFeature(FeatureRegistry featureRegistry) {
        this.featureRegistry = featureRegistry;
    }

    public FeatureRegistry featureRegistry() {
        return featureRegistry;
    }

    public boolean enabled() {
        // Both the local flag and server support must hold; subclasses add their own config checks
        // on top of this.
        return enabled && WondersUnleashed.instance().payloadRegistry().serverSupported();
    }

    public void enabled(boolean value) {
        enabled = value;
    }
}
