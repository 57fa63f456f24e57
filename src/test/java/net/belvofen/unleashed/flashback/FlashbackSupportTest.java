/*
 * Checks the mod's Flashback support end to end. A client joins a GameServer announcing feature
 * ids 0 and 3 and receives one spotlight and one lily jet. It then records a replay, plays it back
 * at a chosen tick, and records again after disconnecting. The steps share the client, the
 * WondersUnleashed singleton and Flashback's static recorder and saved metadata, so their order
 * matters: recording reads the effects received before it, and playback reads the metadata saved
 * by the finish call.
 */
package net.belvofen.unleashed.flashback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.moulberry.flashback.Flashback;
import com.moulberry.flashback.record.FlashbackMeta;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Set;

import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.network.server.HandshakeResponsePacketPayload;
import net.belvofen.unleashed.network.server.effect.fountain.LilyJetPropertyPacketPayload;
import net.belvofen.unleashed.network.server.effect.fountain.SpawnLilyJetPacketPayload;
import net.belvofen.unleashed.network.server.effect.spotlight.SpawnSpotlightPacketPayload;
import net.belvofen.unleashed.network.server.effect.spotlight.SpotlightPropertyPacketPayload;
import net.belvofen.unleashed.wrapper.FlashbackMetaWrapper;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

class FlashbackSupportTest {
    /**
     * Metadata key under which a finished recording stores the server start time; it has to match
     * the name the mod writes.
     */
    private static final String KEY = "wonders_unleashed_server_start_time";

    @TempDir
    Path gameDir;

    @Test
    void recordingKeepsTheEffectsAndTheReplayClockFollowsTheReplayTick() {
        Minecraft minecraft = Minecraft.boot(gameDir);
        GameServer server = new GameServer(0, 3);
        minecraft.join(server);
        server.sendPlay(GameServer.id("spotlight_spawn"), buf -> {
            buf.writeInt(1);
            buf.writeDouble(0);
            buf.writeDouble(0);
            buf.writeDouble(0);
            buf.writeFloat(1);
        });
        server.sendPlay(GameServer.id("lily_jet_spawn"), buf -> {
            buf.writeInt(2);
            buf.writeDouble(0);
            buf.writeDouble(0);
            buf.writeDouble(0);
        });
        server.sendPlay(GameServer.id("lily_jet_property"), buf -> {
            buf.writeInt(2);
            buf.writeByte(1);
            buf.writeByte(2);
            // Encodes a paper item particle with the game's own item particle codec, so the lily
            // jet property payload carries a real particle after its two bytes.
            ItemParticleOption.streamCodec(ParticleTypes.ITEM).encode(buf, new ItemParticleOption(ParticleTypes.ITEM,
                    ItemStackTemplate.fromNonEmptyStack(new ItemStack(new Item(Identifier.withDefaultNamespace("paper"))))));
        });

        // Read before recording starts, so the handshake's time can be compared with it within one
        // second.
        long startTime = WondersUnleashed.instance().payloadRegistry().serverTime();
        Flashback.startRecordingReplay();
        // The recorder decodes every entry as a custom payload packet, so each is reduced to its
        // payload.
        List<CustomPacketPayload> payloads = Flashback.RECORDER.readPackets().stream().map(packet -> ((ClientboundCustomPayloadPacket) packet).payload()).toList();
        // The first recorded payload is a handshake response carrying the server time and the
        // enabled feature ids.
        HandshakeResponsePacketPayload handshake = (HandshakeResponsePacketPayload) payloads.getFirst();
        assertTrue(Math.abs(handshake.serverTime() - startTime) < 1000);
        // Compared as sets because the order of the two ids is not fixed; only the first two
        // entries are read.
        assertEquals(Set.of((byte) 0, (byte) 3), Set.of(handshake.features()[0], handshake.features()[1]));
        // Three effect packets were sent, yet four effect payloads follow: each effect comes back
        // as a spawn followed by its properties, so the spotlight gets a property payload it was
        // never sent.
        assertEquals(List.of(SpawnSpotlightPacketPayload.class, SpotlightPropertyPacketPayload.class, SpawnLilyJetPacketPayload.class, LilyJetPropertyPacketPayload.class),
                payloads.subList(1, 5).stream().map(Object::getClass).toList());

        Flashback.finishRecordingReplay();
        // Finishing writes the start time into the metadata JSON, beside the name the metadata
        // class writes itself.
        long recordedStart = Flashback.savedMetadata().get(KEY).getAsLong();
        assertEquals(WondersUnleashed.instance().flashbackSupport().serverStartTime(), recordedStart);
        // Moving to tick 40.5 sets the replay clock: 40.5 ticks at 50 ms each is 2025 ms past the
        // recorded start.
        Flashback.openReplay().goToReplayTick(40.5);
        assertEquals(recordedStart + 2025, WondersUnleashed.instance().payloadRegistry().serverTime());
        // The debug entry formats that time as dd/MM/yyyy HH:mm:ss in the default time zone and
        // marks it as replay time.
        assertTrue(minecraft.debugLines().contains("Server time: %s (replay)".formatted(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(recordedStart + 2025))));
        Flashback.closeReplay();

        JsonObject withoutKey = new JsonObject();
        withoutKey.addProperty("name", "Old replay");
        // Metadata JSON without the key reads back a start time of 0; the cast works only because
        // the mod makes FlashbackMeta implement its wrapper interface.
        assertEquals(0, ((FlashbackMetaWrapper) FlashbackMeta.fromJson(withoutKey)).wonders_unleashed$serverStartTime());

        // With no server connection, recording writes no payloads and finishing adds no start time
        // to the metadata.
        minecraft.disconnect();
        Flashback.startRecordingReplay();
        assertEquals(List.of(), Flashback.RECORDER.readPackets());
        Flashback.finishRecordingReplay();
        assertFalse(Flashback.savedMetadata().has(KEY));
    }
}
