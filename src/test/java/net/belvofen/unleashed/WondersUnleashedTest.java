/*
 * Boots the client in a temporary game directory and checks that start-up writes the config file
 * with its default values. It then joins a server and checks the player type, the handshake the
 * client sends and the enabled-features debug lines.
 */
package net.belvofen.unleashed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.belvofen.unleashed.network.client.HandshakePacketPayload;
import net.belvofen.unleashed.wrapper.LivingEntityWrapper;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

class WondersUnleashedTest {
    @TempDir
    Path gameDir;

    @Test
    void startCreatesTheConfigAndJoiningEnablesTheServersFeatures() throws Exception {
        Minecraft minecraft = Minecraft.boot(gameDir);
        // The config is read back from disk, so this checks the file that start-up wrote, not the
        // values held in memory.
        JsonObject config = JsonParser.parseString(Files.readString(gameDir.resolve("config/wonders-unleashed.json"))).getAsJsonObject();
        assertEquals(true, config.get("wonders-unleashed:balloon_leash_cull").getAsBoolean());
        assertEquals(true, config.get("wonders-unleashed:hide_name_tags").getAsBoolean());
        assertEquals("high", config.get("wonders-unleashed:lily_jet_quality").getAsString());

        GameServer server = new GameServer(0, 3);
        minecraft.join(server);
        assertInstanceOf(LivingEntityWrapper.class, minecraft.player);
        // The first packet the server receives must be the handshake, and it must carry 2.
        assertEquals(new HandshakePacketPayload(2), server.received().getFirst());

        // The debug lines are checked after one tick has run.
        minecraft.runTick();
        assertEquals("[Wonders Unleashed] Enabled features:", minecraft.debugLines().get(0));
        // The names are compared as a set, so the order in which they appear on the line does not
        // matter.
        assertEquals(Set.of("balloon_cull", "hide_name_tags"), Set.of(minecraft.debugLines().get(1).split(", ")));
    }
}
