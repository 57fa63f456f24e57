/*
 * Holds one instance of every registered feature, built when the registry is constructed. It looks
 * features up by descriptor, switches them all on or off together, and reports which ones are
 * enabled.
 */
package net.belvofen.unleashed.feature;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class FeatureRegistry {
    protected final Map<Feature<AbstractFeature>, AbstractFeature> featureMap = new HashMap<>();

    public FeatureRegistry() {
        Feature.applyToRegistry(this, featureMap);
    }

    @SuppressWarnings("unchecked")
    public <T extends AbstractFeature> T feature(Feature<T> feature) {
        if (!featureMap.containsKey(feature)) {
            // A lookup for a descriptor that is not in the map fails at once with this exception
            // instead of returning null.
            throw new NullPointerException("Feature " + feature.name() + " has not been registered!");
        }

        return (T) featureMap.get(feature);
    }

    public void enable() {
        featureMap.values().forEach(feature -> feature.enabled(true));
    }

    public void disable() {
        featureMap.values().forEach(feature -> feature.enabled(false));
    }

    public Set<Feature<?>> enabledFeatures() {
        // Uses each instance's enabled(), so server support and config options also filter the
        // result, not just the local flag.
        return featureMap.entrySet()
                .stream()
                .filter(set -> set.getValue().enabled())
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());
    }
}
