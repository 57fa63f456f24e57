/*
 * Checks the mod's replacement of the reconfiguration screen. A config-status packet sent during
 * configuration swaps the game's ServerReconfigScreen for a CustomServerReconfigScreen titled with
 * the sent text on the next client tick. The new screen shares the old screen's connection and
 * carries on its delay count. A status arriving while any other screen is open leaves that screen
 * in place.
 */
package net.belvofen.unleashed.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.ServerReconfigScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

class CustomServerReconfigScreenTest {
    @TempDir
    Path gameDir;

    /**
     * Writes the message as its UTF-8 byte count in a VarInt followed by the bytes, the layout of
     * a length-prefixed string.
     */
    private static void status(GameServer server, String message) {
        server.sendConfiguration(GameServer.id("config-status"), buf -> {
            byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
            buf.writeVarInt(bytes.length);
            buf.writeBytes(bytes);
        });
    }

    @Test
    void configStatusReplacesOnlyTheReconfigurationScreensText() {
        Minecraft minecraft = Minecraft.boot(gameDir);
        GameServer server = new GameServer();
        minecraft.join(server);
        server.startReconfiguration();
        ServerReconfigScreen vanilla = (ServerReconfigScreen) minecraft.screen;
        // Two ticks with the game's screen open advance its delay count before the status arrives.
        minecraft.runTick();
        minecraft.runTick();

        status(server, "Loading the fair...");
        // Receiving the status does not swap the screen by itself; the swap waits for the next
        // tick.
        assertSame(vanilla, minecraft.screen);
        minecraft.runTick();
        CustomServerReconfigScreen custom = assertInstanceOf(CustomServerReconfigScreen.class, minecraft.screen);
        assertEquals("Loading the fair...", custom.getTitle().getString());
        assertSame(vanilla.connection, custom.connection);
        // Handed over at 2, then ticked once by the same client tick.
        assertEquals(3, custom.delayTicker);

        Screen other = new Screen(Component.literal("Other")) {};
        // Another screen in front, so the next status has to leave it alone.
        minecraft.setScreen(other);
        status(server, "Still loading...");
        minecraft.runTick();
        assertSame(other, minecraft.screen);
    }
}
