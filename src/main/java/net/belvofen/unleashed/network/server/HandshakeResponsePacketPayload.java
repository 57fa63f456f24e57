/*
 * Completes the handshake on the client: the payload brings the server's time as a variable-length
 * long and the enabled feature protocol ids as a byte array. The handler stores the time, then
 * complete() marks the server as supported, registers the payload receivers and rebuilds the
 * enabled feature set from the array.
 */
package net.belvofen.unleashed.network.server;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.feature.Feature;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public record HandshakeResponsePacketPayload(long serverTime, byte[] features) implements CustomPacketPayload {
    public static final Type<HandshakeResponsePacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("handshake"));
    public static final StreamCodec<FriendlyByteBuf, HandshakeResponsePacketPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, HandshakeResponsePacketPayload::serverTime,
            ByteBufCodecs.BYTE_ARRAY, HandshakeResponsePacketPayload::features,
            HandshakeResponsePacketPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    private void complete() {
        WondersUnleashed.instance().payloadRegistry().serverSupported(true);
        WondersUnleashed.instance().payloadRegistry().registerReceivers();

        // Disabling first makes the array decide: a feature left out of it keeps the state
        // disable() gave it, even if it was enabled before this packet.
        WondersUnleashed.instance().featureRegistry().disable(); // disable all first

        // enable only the features the server tells us to
        for (byte f : features) {
            Feature<?> feature = Feature.byProtocolId(f);

            if (feature == null) continue; // that feature doesn't exist on this client, skip it

            // Duplicate ids just enable the same feature again; an empty array enables nothing.
            WondersUnleashed.instance().featureRegistry().feature(feature).enabled(true);
        }
    }

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<HandshakeResponsePacketPayload> {
        @Override
        public void receive(final HandshakeResponsePacketPayload payload, ClientPlayNetworking.@NonNull Context context) {
            // The logged count is the array length, so ids unknown to this client are counted as
            // well.
            WondersUnleashed.logger().info("{} features enabled!", payload.features.length);
            WondersUnleashed.instance().payloadRegistry().serverTime(payload.serverTime);

            payload.complete();
        }
    }
}
