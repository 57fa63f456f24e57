/*
 * Receives the server's reply to a time request and records the server time in the payload
 * registry. The id pairs the reply with its request and is sent as a fixed-width int, while the
 * time uses a variable-length long.
 */
package net.belvofen.unleashed.network.server;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.network.PayloadRegistry;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public record ServerTimeResponsePacketPayload(int id, long serverTime) implements CustomPacketPayload {
    public static final Type<ServerTimeResponsePacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("server_time_response"));
    public static final StreamCodec<FriendlyByteBuf, ServerTimeResponsePacketPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ServerTimeResponsePacketPayload::id,
            ByteBufCodecs.VAR_LONG, ServerTimeResponsePacketPayload::serverTime,
            ServerTimeResponsePacketPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<ServerTimeResponsePacketPayload> {
        @Override
        public void receive(ServerTimeResponsePacketPayload payload, ClientPlayNetworking.@NonNull Context context) {
            // The same registry supplies the id to compare against and receives the new time.
            PayloadRegistry payloadRegistry = WondersUnleashed.instance().payloadRegistry();

            // ignore responses to outdated requests
            if (payload.id != payloadRegistry.currentPingId())
                return;

            // Only a reply matching currentPingId reaches here: if the current ping id is 5, a
            // late reply carrying 4 returns above and cannot replace the stored time.
            payloadRegistry.serverTime(payload.serverTime);
        }
    }
}
