/*
 * Adds a Wonders Unleashed section to the client debug screen. When the server supports the mod's
 * payloads, it lists the names of the enabled features and the server time, and outside a
 * Flashback replay it also shows the last ping response. Otherwise it prints a single
 * unsupported-server line.
 */
package net.belvofen.unleashed.feature;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.stream.Collectors;

import net.minecraft.client.gui.components.debug.DebugScreenDisplayer;
import net.minecraft.client.gui.components.debug.DebugScreenEntry;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.belvofen.unleashed.WondersUnleashed;

import org.jetbrains.annotations.Nullable;
import org.jspecify.annotations.NonNull;

public class WondersUnleashedDebugScreenEntry implements DebugScreenEntry {
    /**
     * Both formatters turn epoch-millisecond values into text using the JVM's default time zone.
     */
    private static final SimpleDateFormat SERVER_TIME_FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private static final SimpleDateFormat PING_RESPONSE_FORMATTER = new SimpleDateFormat("HH:mm:ss");

    @Override
    public void display(@NonNull DebugScreenDisplayer debugScreenDisplayer, @Nullable Level level, @Nullable LevelChunk levelChunk, @Nullable LevelChunk secondLevelChunk) {
        if (WondersUnleashed.instance().payloadRegistry().serverSupported()) {
            debugScreenDisplayer.addLine("[Wonders Unleashed] Enabled features:");

            // The names are joined with ", " in no fixed order; if no feature is enabled, the line
            // is empty.
            String enabledFeatures = String.join(", ", WondersUnleashed.instance().featureRegistry()
                    .enabledFeatures()
                    .stream()
                    .map(Feature::name)
                    .collect(Collectors.toSet()));

            debugScreenDisplayer.addLine(enabledFeatures);

            // In a replay only the server time is shown, tagged as replay; the ping line appears
            // only in live play.
            if (WondersUnleashed.instance().flashbackSupported() && WondersUnleashed.instance().flashbackSupport().isInReplay()) {
                debugScreenDisplayer.addLine("Server time: %s (replay)".formatted(SERVER_TIME_FORMATTER.format(new Date(WondersUnleashed.instance().payloadRegistry().serverTime()))));
            } else {
                debugScreenDisplayer.addLine("Server time: %s".formatted(SERVER_TIME_FORMATTER.format(new Date(WondersUnleashed.instance().payloadRegistry().serverTime()))));
                debugScreenDisplayer.addLine("Last ping response: %s".formatted(PING_RESPONSE_FORMATTER.format(new Date(WondersUnleashed.instance().payloadRegistry().lastPingResponse()))));
            }
        } else {
            debugScreenDisplayer.addLine("[Wonders Unleashed] Unsupported server");
        }
    }

    @Override
    public boolean isAllowed(boolean allowed) {
        // The argument is ignored, so this entry is allowed in every case.
        return true;
    }
}
