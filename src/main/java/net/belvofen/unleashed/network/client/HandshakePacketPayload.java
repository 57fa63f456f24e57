/*
 * Defines a handshake payload: a record holding one protocol version int, a codec that writes and
 * reads it as a plain fixed-width int, and a type() that returns the namespaced identifier the
 * networking layer routes it by.
 */
package net.belvofen.unleashed.network.client;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.belvofen.unleashed.WondersUnleashed;

import org.jetbrains.annotations.NotNull;

public record HandshakePacketPayload(int protocolVersion) implements CustomPacketPayload {
    public static final Type<HandshakePacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("handshake"));
    public static final StreamCodec<FriendlyByteBuf, HandshakePacketPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, HandshakePacketPayload::protocolVersion,
            HandshakePacketPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
