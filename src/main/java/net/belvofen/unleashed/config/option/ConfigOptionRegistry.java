/*
 * Static registry of config options, keyed by identifier and kept in insertion order. options()
 * feeds both the config screen's buttons and the JSON load and save loops, so declaration order
 * here is also the button order. Each option is registered as its constant is initialized, when
 * this class is first loaded.
 */
package net.belvofen.unleashed.config.option;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.belvofen.unleashed.WondersUnleashed;

public class ConfigOptionRegistry {

    private static final Map<Identifier, ConfigOption<?>> ENTRIES = new LinkedHashMap<>();

    public static final ConfigOption<Boolean> BALLOON_LEASH_CULL = register(new BooleanConfigOption(
            WondersUnleashed.modNameSpace("balloon_leash_cull"),
            "Cull Balloon Leash",
            "Hides the leash of your balloon when it obstructs your view.",
            true
    ));
    
    public static final ConfigOption<Boolean> HIDE_NAME_TAGS = register(new BooleanConfigOption(
            WondersUnleashed.modNameSpace("hide_name_tags"),
            "Hide Name Tags",
            "Hides the name tag of other players when in F1 mode.",
            true
    ));

    /**
     * Defaults to HIGH. A stored name that is not recognised reads back as LOW instead.
     */
    public static final ConfigOption<FountainQualityConfigOption.Quality> LILY_JET_QUALITY = register(new FountainQualityConfigOption(
            WondersUnleashed.modNameSpace("lily_jet_quality"),
            "Lily Jet Quality",
            "Controls the quality of lily jets",
            FountainQualityConfigOption.HIGH
    ));

    private static <T> ConfigOption<T> register(ConfigOption<T> configOption) {
        // An option whose identifier is already taken is returned but not stored. The first option
        // keeps the key, and the duplicate is never loaded, saved or shown.
        if (ENTRIES.containsKey(configOption.resourceLocation())) return configOption;
        ENTRIES.put(configOption.resourceLocation(), configOption);
        return configOption;
    }

    public static Collection<ConfigOption<?>> options() {
        // Returns the map's live values view, not a copy, and iterates in registration order.
        return ENTRIES.values();
    }
}
