/*
 * On/off config option stored as a JSON boolean under its identifier string. Cycling flips the
 * value, and the label adds ON or OFF after the base text.
 */
package net.belvofen.unleashed.config.option;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

public class BooleanConfigOption extends ConfigOption<Boolean> {

    public BooleanConfigOption(Identifier resourceLocation, String label, String tooltip, Boolean defaultValue) {
        super(resourceLocation, label, tooltip, defaultValue);
    }

    @Override
    public void cycle() {
        value(!value());
    }

    @Override
    public String label() {
        return label + ": " + (value() ? "ON" : "OFF");
    }

    @Override
    public void read(JsonObject jsonObject) {
        // Reached only when the key is present, because load() checks for it before calling
        // read().
        value(jsonObject.get(resourceLocation().toString()).getAsBoolean());
    }

    @Override
    public void write(JsonObject jsonObject) {
        jsonObject.addProperty(resourceLocation().toString(), value());
    }
}
