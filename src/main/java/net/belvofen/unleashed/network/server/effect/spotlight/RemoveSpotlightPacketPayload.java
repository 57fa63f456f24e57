/*
 * Tells the client to drop a batch of spotlights by id. It uses the same wire format as the lily
 * jet removal packet: an int count followed by each id as an int, decoded back into an array in
 * the same order. Handler passes each id straight to Spotlight.INSTANCES.remove, rather than
 * looking up an object and calling a method on it.
 */
package net.belvofen.unleashed.network.server.effect.spotlight;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.effect.spotlight.Spotlight;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public class RemoveSpotlightPacketPayload implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RemoveSpotlightPacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("spotlight_remove"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RemoveSpotlightPacketPayload> CODEC = StreamCodec.of(
            (buf, payload) -> write(buf, payload),
            (buf) -> new RemoveSpotlightPacketPayload(buf)
    );

    private final int[] ids;

    /**
     * Stores the array reference as passed, without copying it.
     */
    public RemoveSpotlightPacketPayload(int[] ids) {
        this.ids = ids;
    }

    public RemoveSpotlightPacketPayload(RegistryFriendlyByteBuf friendlyByteBuf) {
        // The count is read first so the array can be sized before the ids; a zero count yields an
        // empty array, and the handler then does nothing.
        int size = friendlyByteBuf.readInt();
        this.ids = new int[size];
        for (int i = 0; i < size; i++) {
            this.ids[i] = friendlyByteBuf.readInt();
        }
    }

    private static void write(RegistryFriendlyByteBuf friendlyByteBuf, RemoveSpotlightPacketPayload removeSpotlightPacketPayload) {
        friendlyByteBuf.writeInt(removeSpotlightPacketPayload.ids.length);
        for (int i = 0; i < removeSpotlightPacketPayload.ids.length; i++) {
            friendlyByteBuf.writeInt(removeSpotlightPacketPayload.ids[i]);
        }
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<RemoveSpotlightPacketPayload> {
        @Override
        public void receive(RemoveSpotlightPacketPayload removeSpotlightPacketPayload, ClientPlayNetworking.@NonNull Context context) {
            for (int id : removeSpotlightPacketPayload.ids) {
                Spotlight.INSTANCES.remove(id);
            }
        }
    }
}
