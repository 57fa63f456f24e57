/*
 * Checks how the client's payload registry handles the server side of the mod's protocol: the join
 * handshake and the feature ids it enables, time requests and responses, single feature switches,
 * the reset on disconnect and the debug entry. All tests share one booted client and the
 * WondersUnleashed singleton. A disconnect after each test returns them to the unsupported state,
 * so every test joins a fresh GameServer built from the feature ids it should announce.
 */
package net.belvofen.unleashed.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.effect.spotlight.Spotlight;
import net.belvofen.unleashed.feature.Feature;
import net.belvofen.unleashed.network.client.HandshakePacketPayload;
import net.belvofen.unleashed.network.client.ServerTimeRequestPacketPayload;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

class PayloadRegistryTest {
    private static Minecraft minecraft;

    @BeforeAll
    static void boot(@TempDir Path gameDir) {
        minecraft = Minecraft.boot(gameDir);
    }

    @AfterEach
    void leave() {
        // Disconnects only when a connection is open, so a test that ended without one leaves
        // nothing to undo.
        if (minecraft.getConnection() != null) minecraft.disconnect();
    }

    private static PayloadRegistry payloadRegistry() {
        return WondersUnleashed.instance().payloadRegistry();
    }

    private static Set<String> enabledFeatures() {
        // Enabled features reduced to their names, as a set so the checks ignore order.
        return Set.copyOf(WondersUnleashed.instance().featureRegistry().enabledFeatures().stream().map(Feature::name).toList());
    }

    @Test
    void handshakeEnablesListedFeaturesAndSkipsUnknownIds() {
        // Ids 0 and 3 map to balloon_cull and hide_name_tags; 9 is unknown and is skipped without
        // failing the handshake.
        GameServer server = new GameServer(0, 9, 3);
        minecraft.join(server);
        // On joining, the client sends exactly one packet, a handshake carrying 2.
        assertEquals(List.of(new HandshakePacketPayload(2)), server.received());
        assertTrue(payloadRegistry().serverSupported());
        // After a supported handshake the effect receivers are registered, spotlight_spawn among
        // them.
        assertTrue(minecraft.getConnection().receivers().containsKey(GameServer.id("spotlight_spawn")));
        assertEquals(Set.of("balloon_cull", "hide_name_tags"), enabledFeatures());
        // The handshake also sets the clock, which reads within one second of the server's.
        assertTrue(Math.abs(payloadRegistry().serverTime() - server.clock()) < 1000);
    }

    @Test
    void timeRequestsGoOutEvery400TicksAndOnlyTheCurrentResponseSetsTheClock() throws Exception {
        GameServer server = new GameServer(0);
        // Puts the server clock an hour (3,600,000 ms) ahead of local time, so a match below
        // proves the client took the server's time and not its own.
        server.clockOffset(3_600_000);
        minecraft.join(server);
        minecraft.runTick();
        // The first tick already sends request 1, as the second packet after the handshake.
        assertEquals(new ServerTimeRequestPacketPayload(1), server.received().getLast());
        for (int i = 0; i < 399; i++) minecraft.runTick();
        // 399 more ticks send nothing: the count stays at the handshake plus request 1.
        assertEquals(2, server.received().size());
        minecraft.runTick();
        // Tick 401, 400 ticks after the first, sends request 2, since ids count up from 1.
        assertEquals(new ServerTimeRequestPacketPayload(2), server.received().getLast());
        // The answer to request 2 has set the clock within a second of the offset server clock.
        assertTrue(Math.abs(payloadRegistry().serverTime() - server.clock()) < 1000);

        // A late answer to request 1 carrying 0 is ignored because request 2 is the current one,
        // so the clock below still matches the server's.
        server.sendPlay(GameServer.id("server_time_response"), buf -> {
            buf.writeInt(1);
            buf.writeVarLong(0);
        });
        long before = payloadRegistry().serverTime();
        // Between responses the clock runs on with local time: after sleeping 50 ms it has moved
        // on by at least 50 ms.
        Thread.sleep(50);
        assertTrue(payloadRegistry().serverTime() >= before + 50);
        assertTrue(Math.abs(payloadRegistry().serverTime() - server.clock()) < 1000);
    }

    @Test
    void featureStateSwitchesOneFeatureAndIgnoresUnknownIds() {
        GameServer server = new GameServer(0);
        minecraft.join(server);
        // Trace: 3 true enables hide_name_tags, 0 false disables the balloon_cull enabled at join,
        // and the unknown id 9 changes nothing, leaving only hide_name_tags.
        server.sendPlay(GameServer.id("feature_state"), buf -> {
            buf.writeByte(3);
            buf.writeBoolean(true);
        });
        server.sendPlay(GameServer.id("feature_state"), buf -> {
            buf.writeByte(0);
            buf.writeBoolean(false);
        });
        server.sendPlay(GameServer.id("feature_state"), buf -> {
            buf.writeByte(9);
            buf.writeBoolean(true);
        });
        assertEquals(Set.of("hide_name_tags"), enabledFeatures());
    }

    @Test
    void disconnectResetsEverythingAndJoiningAgainShakesHandsAfresh() {
        minecraft.join(new GameServer(0, 1));
        // A spotlight existing at disconnect, which has to be gone afterwards.
        new Spotlight(4, 0, 0, 0, 1);
        // Kept before disconnecting so the old connection's receivers can still be checked
        // afterwards.
        ClientPacketListener connection = minecraft.getConnection();
        minecraft.disconnect();
        assertEquals(Set.of(), enabledFeatures());
        assertFalse(connection.receivers().containsKey(GameServer.id("spotlight_spawn")));
        assertFalse(payloadRegistry().serverSupported());
        assertTrue(Spotlight.INSTANCES.isEmpty());

        // Rejoining with only id 1 sends the handshake again as the sole packet to the new server
        // and enables item_alpha alone; balloon_cull from the first join is not carried over.
        GameServer server = new GameServer(1);
        minecraft.join(server);
        assertEquals(List.of(new HandshakePacketPayload(2)), server.received());
        assertEquals(Set.of("item_alpha"), enabledFeatures());
    }

    @Test
    void debugEntryShowsFeaturesAndClockOnlyWithSupport() {
        // Before joining, the entry is a single line saying the server is unsupported; this relies
        // on the disconnect after any earlier test.
        assertEquals(List.of("[Wonders Unleashed] Unsupported server"), minecraft.debugLines());
        minecraft.join(new GameServer(3));
        List<String> lines = minecraft.debugLines();
        // With support, the entry lists enabled features under a header, one name per line, then
        // the server time and the last ping response.
        assertEquals(List.of("[Wonders Unleashed] Enabled features:", "hide_name_tags"), lines.subList(0, 2));
        assertTrue(lines.get(2).startsWith("Server time: "));
        assertTrue(lines.get(3).startsWith("Last ping response: "));
    }
}
