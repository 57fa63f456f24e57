/*
 * Tests how the three config options are saved to and loaded from a JSON file, and how their
 * values cycle and are labelled. The option values live in static registry fields shared by every
 * test, so each test starts by restoring the defaults.
 */
package net.belvofen.unleashed.config;

import static net.belvofen.unleashed.config.option.ConfigOptionRegistry.BALLOON_LEASH_CULL;
import static net.belvofen.unleashed.config.option.ConfigOptionRegistry.HIDE_NAME_TAGS;
import static net.belvofen.unleashed.config.option.ConfigOptionRegistry.LILY_JET_QUALITY;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.belvofen.unleashed.config.option.FountainQualityConfigOption;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WondersUnleashedConfigTest {
    @TempDir
    Path dir;

    @BeforeEach
    void defaults() {
        BALLOON_LEASH_CULL.value(true);
        HIDE_NAME_TAGS.value(true);
        LILY_JET_QUALITY.value(FountainQualityConfigOption.HIGH);
    }

    @Test
    void savedValuesAreReadBack() throws Exception {
        // The config is bound to a path in the temporary directory. No file exists until save
        // runs.
        WondersUnleashedConfig config = new WondersUnleashedConfig(dir.resolve("config.json"));
        BALLOON_LEASH_CULL.value(false);
        HIDE_NAME_TAGS.value(false);
        LILY_JET_QUALITY.value(FountainQualityConfigOption.MEDIUM);
        config.save();
        // Restoring the in-memory defaults after saving means the assertions below can only pass
        // if init reads the values back from the file.
        defaults();

        config.init();
        assertEquals(false, BALLOON_LEASH_CULL.value());
        assertEquals(false, HIDE_NAME_TAGS.value());
        assertEquals(FountainQualityConfigOption.MEDIUM, LILY_JET_QUALITY.value());
    }

    @Test
    void anAbsentKeyKeepsItsDefaultAndAnUnknownQualityReadsLow() throws Exception {
        Path file = dir.resolve("config.json");
        // The file leaves out the balloon key and gives an unknown quality name.
        Files.writeString(file, "{\"wonders-unleashed:hide_name_tags\": false, \"wonders-unleashed:lily_jet_quality\": \"ultra\"}");
        new WondersUnleashedConfig(file).init();
        // The absent key keeps the value that was already in memory, here true from the reset.
        assertEquals(true, BALLOON_LEASH_CULL.value());
        assertEquals(false, HIDE_NAME_TAGS.value());
        // An unrecognised quality string such as "ultra" loads as LOW.
        assertEquals(FountainQualityConfigOption.LOW, LILY_JET_QUALITY.value());
    }

    @Test
    void optionsCycleThroughTheirValues() {
        // A boolean option flips on each cycle, so two cycles take it from ON through OFF back to
        // ON.
        HIDE_NAME_TAGS.cycle();
        assertEquals("Hide Name Tags: OFF", HIDE_NAME_TAGS.label());
        HIDE_NAME_TAGS.cycle();
        assertEquals("Hide Name Tags: ON", HIDE_NAME_TAGS.label());
        List<String> labels = new ArrayList<>();
        // Quality starts at HIGH from the reset, so three cycles give Low, Medium, then High,
        // wrapping at the end.
        for (int i = 0; i < 3; i++) {
            LILY_JET_QUALITY.cycle();
            labels.add(LILY_JET_QUALITY.label());
        }
        assertEquals(List.of("Lily Jet Quality: Low", "Lily Jet Quality: Medium", "Lily Jet Quality: High"), labels);
    }
}
