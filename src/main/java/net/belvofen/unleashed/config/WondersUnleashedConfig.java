/*
 * JSON persistence for the registered config options, kept in one file. init() reads the file if
 * it exists; otherwise it writes one containing the current default values. Each option reads and
 * writes its own property, keyed by its identifier string.
 */
package net.belvofen.unleashed.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.belvofen.unleashed.config.option.ConfigOption;
import net.belvofen.unleashed.config.option.ConfigOptionRegistry;

public record WondersUnleashedConfig(Path filePath) {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public void init() throws IOException {
        if (Files.exists(filePath)) load(); else save();
    }

    private void load() throws IOException {
        final JsonObject jsonObject = JsonParser.parseString(Files.readString(filePath)).getAsJsonObject();
        for (ConfigOption<?> option : ConfigOptionRegistry.options()) {
            // An option whose key is missing from the file is skipped and keeps its current value.
            // Only present keys reach read().
            if (!jsonObject.has(option.resourceLocation().toString())) continue;
            option.read(jsonObject);
        }
    }

    public void save() throws IOException {
        final JsonObject jsonObject = new JsonObject();
        for (ConfigOption<?> option : ConfigOptionRegistry.options()) {
            option.write(jsonObject);
        }
        // The whole file is rewritten with pretty printing, so any key that does not belong to a
        // registered option is dropped.
        Files.writeString(filePath, GSON.toJson(jsonObject));
    }

    public void saveOrThrow() {
        try {
            save();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
