/*
 * Three-level quality setting (low, medium, high) stored in the config JSON by its lowercase name.
 * Each level is a record whose id is its registration index, and cycle() steps through ids 0, 1, 2
 * and back to low. A stored name that is not recognised reads back as low.
 */
package net.belvofen.unleashed.config.option;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class FountainQualityConfigOption extends ConfigOption<FountainQualityConfigOption.Quality> {

    /**
     * Declared before the constants so the map already exists when register() runs during static
     * initialization. If placed below them, it would still be null at that point.
     */
    private static final Map<String, Quality> OPTIONS = new LinkedHashMap<>();
    
    /**
     * Ids follow registration order: LOW is 0, MEDIUM is 1 and HIGH is 2. cycle() relies on these
     * values.
     */
    public static final Quality LOW = register("low", "Low");
    public static final Quality MEDIUM = register("medium", "Medium");
    public static final Quality HIGH = register("high", "High");

    public static Quality getOrDefault(String name, Quality defaultValue) {
        // The input is lowercased before lookup, so "HIGH" finds the high level. This works
        // because every registered name is lowercase.
        return OPTIONS.getOrDefault(name.toLowerCase(), defaultValue);
    }

    private static Quality register(String name, String label) {
        Quality quality = new Quality(OPTIONS.size(), name, label);
        OPTIONS.put(name, quality);
        return quality;
    }

    public FountainQualityConfigOption(Identifier resourceLocation, String label, String tooltip, Quality defaultValue) {
        super(resourceLocation, label, tooltip, defaultValue);
    }

    @Override
    public void cycle() {
        final int index = value().id;
        // For example, id 0 (low) goes to medium and 1 goes to high. Id 2, or any other id, wraps
        // around to low.
        final Quality nextValue = switch (index) {
            case 0 -> MEDIUM;
            case 1 -> HIGH;
            default -> LOW;
        };
        value(nextValue);
    }

    @Override
    public String label() {
        return label + ": " + value().label();
    }

    @Override
    public void read(JsonObject jsonObject) {
        final String name = jsonObject.get(resourceLocation().toString()).getAsString();
        // An unrecognised name falls back to LOW, not to the option's HIGH default.
        value(getOrDefault(name, LOW));
    }

    @Override
    public void write(JsonObject jsonObject) {
        // Stored by name rather than id, so the file reads, for example, "high".
        jsonObject.addProperty(resourceLocation().toString(), value().name());
    }

    /**
     * id is the registration index used by cycle(), name is the key written to JSON, and label is
     * the text shown on the button.
     */
    public record Quality(int id, String name, String label) {}
}
