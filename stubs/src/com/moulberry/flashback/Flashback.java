// Stand-in of the Flashback replay mod: records a replay and opens it again.
package com.moulberry.flashback;

import com.google.gson.JsonObject;
import com.moulberry.flashback.playback.ReplayServer;
import com.moulberry.flashback.record.FlashbackMeta;
import com.moulberry.flashback.record.Recorder;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class Flashback {
    public static Recorder RECORDER;
    private static List<Packet<? super ClientGamePacketListener>> savedPackets;
    private static JsonObject savedMetadata;
    private static ReplayServer replayServer;

    public static void startRecordingReplay() {
        RECORDER = new Recorder();
        RECORDER.writeSnapshot(true);
    }

    public static void finishRecordingReplay() {
        savedPackets = RECORDER.readPackets();
        savedMetadata = new FlashbackMeta().toJson();
        RECORDER = null;
    }

    /** Host: the metadata JSON of the last finished replay. */
    public static JsonObject savedMetadata() {
        return savedMetadata;
    }

    /** Host: opens the last finished replay and feeds its packets back through the client's receivers. */
    public static ReplayServer openReplay() {
        replayServer = new ReplayServer(FlashbackMeta.fromJson(savedMetadata));
        for (Packet<? super ClientGamePacketListener> packet : savedPackets) {
            Minecraft.getInstance().getConnection().handleCustomPayload(((ClientboundCustomPayloadPacket) packet).payload());
        }
        return replayServer;
    }

    public static void closeReplay() {
        replayServer = null;
    }

    public static boolean isInReplay() {
        return replayServer != null;
    }

    public static ReplayServer getReplayServer() {
        return replayServer;
    }
}
