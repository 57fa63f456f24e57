/*
 * Declares the fixed set of features, giving each a byte protocol id taken from its registration
 * position and a factory that builds its instance. The static constants register themselves in
 * declaration order when the class loads. FeatureRegistry then calls applyToRegistry to build one
 * instance per feature, and byProtocolId maps a received id back to its descriptor.
 */
package net.belvofen.unleashed.feature;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.belvofen.unleashed.feature.particle.BetterBloomFeature;
import net.belvofen.unleashed.feature.renderer.BalloonCullFeature;
import net.belvofen.unleashed.feature.renderer.HideNameTagsFeature;
import net.belvofen.unleashed.feature.renderer.ItemAlphaFeature;

import org.jetbrains.annotations.Nullable;

// Always add features to the end of the list
// Order MUST remain the same, if a feature is removed, declare empty entry to take its place and mark the old entry as deprecated.
public record Feature<T extends AbstractFeature>(byte protocolId, String name, Function<FeatureRegistry,
        T> factory) {
    /**
     * Must be declared before the constants below, because static initializers run top to bottom
     * and register reads this set.
     */
    private static final Set<Feature<?>> REGISTERED_FEATURES = new HashSet<>();
    public static final Feature<BalloonCullFeature> BALLOON_CULL =
            register("balloon_cull", BalloonCullFeature::new);
    public static final Feature<ItemAlphaFeature> ITEM_ALPHA =
            register("item_alpha", ItemAlphaFeature::new);
    public static final Feature<BetterBloomFeature> BETTER_BLOOM =
            register("better_bloom", BetterBloomFeature::new);
    public static final Feature<HideNameTagsFeature> HIDE_NAME_TAGS =
            register("hide_name_tags", HideNameTagsFeature::new);

    private static <T extends AbstractFeature> Feature<T> register(String name, Function<FeatureRegistry, T> factory) {
        // The id is the count registered so far, so BALLOON_CULL gets 0, ITEM_ALPHA 1,
        // BETTER_BLOOM 2 and HIDE_NAME_TAGS 3; the byte cast wraps once the count passes 127.
        byte nextId = (byte) Feature.REGISTERED_FEATURES.size();

        Feature<T> feature = new Feature<>(nextId, name, factory);
        Feature.REGISTERED_FEATURES.add(feature);

        return feature;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends AbstractFeature> Feature<T> byProtocolId(byte protocolId) {
        // Checks each registered feature in turn and returns null when no feature carries the id.
        for (Feature<?> registeredFeature : REGISTERED_FEATURES) {
            if (registeredFeature.protocolId() == protocolId) {
                return (Feature<T>) registeredFeature;
            }
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends AbstractFeature> void applyToRegistry(FeatureRegistry featureRegistry,
                                                            Map<Feature<T>, T> map) {
        for (Feature<?> registeredFeature : REGISTERED_FEATURES) {
            // Each factory call makes a new instance bound to the given registry, so every
            // registry owns its own feature objects.
            map.put((Feature<T>) registeredFeature, (T) registeredFeature.factory.apply(featureRegistry));
        }
    }
}
