/*
 * Defines a server time request payload that carries a single int id, encoded as a fixed-width
 * int; the reply type ServerTimeResponsePacketPayload carries an int id too, and its handler
 * discards any reply whose id differs from the registry's current ping id.
 */
package net.belvofen.unleashed.network.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.belvofen.unleashed.WondersUnleashed;

import org.jetbrains.annotations.NotNull;

public record ServerTimeRequestPacketPayload(int id) implements CustomPacketPayload {
    public static final Type<ServerTimeRequestPacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("server_time_request"));
    public static final StreamCodec<FriendlyByteBuf, ServerTimeRequestPacketPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, ServerTimeRequestPacketPayload::id,
            ServerTimeRequestPacketPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
