/*
 * Toggles one feature on the client while connected: the payload holds a feature's protocol id as
 * a single byte plus a boolean, and the handler maps the byte back to a Feature and sets its
 * enabled flag in the feature registry.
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

public record FeatureStatePacketPayload(byte feature, boolean enabled) implements CustomPacketPayload {
    public static final Type<FeatureStatePacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("feature_state"));
    /**
     * Sending the id as a byte limits protocol ids to the range -128 to 127.
     */
    public static final StreamCodec<FriendlyByteBuf, FeatureStatePacketPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BYTE, FeatureStatePacketPayload::feature,
            ByteBufCodecs.BOOL, FeatureStatePacketPayload::enabled,
            FeatureStatePacketPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }


    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<FeatureStatePacketPayload> {
        @Override
        public void receive(FeatureStatePacketPayload payload, ClientPlayNetworking.Context context) {
            Feature<?> feature = Feature.byProtocolId(payload.feature());

            // Ids this client has no Feature for are ignored, so an unknown id changes nothing.
            if (feature == null) return;

            // Only the named feature changes; all others keep their current state.
            WondersUnleashed.instance().featureRegistry().feature(feature).enabled(payload.enabled());
        }
    }
}
