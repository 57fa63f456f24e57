/*
 * Tells the client to create a lily jet with a given id at a world position. The record carries
 * the id and coordinates. write and the decoding constructor use the same order, an int followed
 * by x, y and z as doubles, which is 28 bytes per packet. Handler builds the LilyJet from those
 * values.
 */
package net.belvofen.unleashed.network.server.effect.fountain;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.data.GamePos;
import net.belvofen.unleashed.effect.fountain.LilyJet;

import org.jetbrains.annotations.NotNull;

public record SpawnLilyJetPacketPayload(int id, double x, double y, double z) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SpawnLilyJetPacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("lily_jet_spawn"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SpawnLilyJetPacketPayload> CODEC = StreamCodec.of(
            (buf, payload) -> write(buf, payload),
            SpawnLilyJetPacketPayload::new
    );

    public SpawnLilyJetPacketPayload(RegistryFriendlyByteBuf friendlyByteBuf) {
        // Java evaluates these arguments left to right, so the reads happen in the same order that
        // write uses: id, then x, y and z.
        this(friendlyByteBuf.readInt(), friendlyByteBuf.readDouble(), friendlyByteBuf.readDouble(), friendlyByteBuf.readDouble());
    }

    public static void write(RegistryFriendlyByteBuf friendlyByteBuf, SpawnLilyJetPacketPayload spawnLilyJetPacketPayload) {
        friendlyByteBuf.writeInt(spawnLilyJetPacketPayload.id);
        friendlyByteBuf.writeDouble(spawnLilyJetPacketPayload.x);
        friendlyByteBuf.writeDouble(spawnLilyJetPacketPayload.y);
        friendlyByteBuf.writeDouble(spawnLilyJetPacketPayload.z);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<SpawnLilyJetPacketPayload> {
        @Override
        public void receive(SpawnLilyJetPacketPayload spawnLilyJetPacketPayload, ClientPlayNetworking.Context context) {
            // A spawn for an id already in LilyJet.instances() is ignored, so a duplicate packet
            // does not build a second jet for that id.
            if (!LilyJet.instances().containsKey(spawnLilyJetPacketPayload.id)) {
                new LilyJet(spawnLilyJetPacketPayload.id, new GamePos(spawnLilyJetPacketPayload.x, spawnLilyJetPacketPayload.y, spawnLilyJetPacketPayload.z));
            }
        }
    }
}
