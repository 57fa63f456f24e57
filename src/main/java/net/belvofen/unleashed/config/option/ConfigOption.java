/*
 * Base for a persisted config setting. It holds an identifier used as the JSON key, a display
 * label, a tooltip and a mutable current value that starts at the default. Subclasses decide how
 * the value cycles on click, how the label shows it, and how it is read from and written to the
 * config JSON object.
 */
package net.belvofen.unleashed.config.option;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

public abstract class ConfigOption<T> {

    private final Identifier resourceLocation;
    /**
     * Protected so subclasses can build label() from the raw base text.
     */
    protected final String label;
    private final String tooltip;
    private T value;

    public ConfigOption(Identifier resourceLocation, String label, String tooltip, T defaultValue) {
        this.resourceLocation = resourceLocation;
        this.label = label;
        this.tooltip = tooltip;
        this.value = defaultValue;
    }

    public Identifier resourceLocation() {
        return resourceLocation;
    }

    public T value() {
        return value;
    }

    public void value(T value) {
        this.value = value;
    }

    public abstract void cycle();
    
    public abstract String label();

    public String tooltip() {
        return tooltip;
    }

    public abstract void read(JsonObject jsonObject);

    public abstract void write(JsonObject jsonObject);
}
