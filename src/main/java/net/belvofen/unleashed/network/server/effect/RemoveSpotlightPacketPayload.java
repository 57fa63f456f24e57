/*
 * Carries a list of integer spotlight ids from the server to the client so the client can drop
 * those spotlights. CODEC pairs the static write with the buffer constructor, so both must use the
 * same layout: an int count, then each id as an int. On receipt, Handler passes each id to
 * Spotlight.INSTANCES.remove.
 */
package net.belvofen.unleashed.network.server.effect;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.effect.Spotlight;

import org.jetbrains.annotations.NotNull;

public class RemoveSpotlightPacketPayload implements class_8710 {

    public static final class_8710.class_9154<net.belvofen.unleashed.network.server.effect.RemoveSpotlightPacketPayload> ID = new class_8710.class_9154(WondersUnleashed.modNameSpace("spotlight_remove"));
    public static final class_9139<class_9129, net.belvofen.unleashed.network.server.effect.RemoveSpotlightPacketPayload> CODEC = class_9139.method_56437((friendlyByteBuf, removeSpotlightPacketPayload) -> write(friendlyByteBuf, removeSpotlightPacketPayload), net.belvofen.unleashed.network.server.effect.RemoveSpotlightPacketPayload::new);

    private final int[] ids;

    /**
     * The array is stored as given, not copied, so changing it before the payload is encoded
     * changes what is sent.
     */
    public RemoveSpotlightPacketPayload(int[] ids) {
        this.ids = ids;
    }

    public RemoveSpotlightPacketPayload(class_9129 friendlyByteBuf) {
        // A count of zero yields an empty array and no further reads, while a negative count makes
        // the array allocation throw.
        int size = friendlyByteBuf.readInt();
        ids = new int[size];
        for (int i = 0; i < size; i++) {
            ids[i] = friendlyByteBuf.readInt();
        }
    }

    private static void write(class_9129 friendlyByteBuf, net.belvofen.unleashed.network.server.effect.RemoveSpotlightPacketPayload removeSpotlightPacketPayload) {
        // The length goes first so the reader knows how many ints follow; for example, ids {4, 9}
        // are written as 2, 4, 9.
        friendlyByteBuf.method_53002(removeSpotlightPacketPayload.ids.length);
        for (int i = 0; i < removeSpotlightPacketPayload.ids.length; i++) {
            friendlyByteBuf.method_53002(removeSpotlightPacketPayload.ids[i]);
        }
    }

    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<net.belvofen.unleashed.network.server.effect.RemoveSpotlightPacketPayload> {

        @Override
        public void receive(net.belvofen.unleashed.network.server.effect.RemoveSpotlightPacketPayload payload, ClientPlayNetworking.Context context) {
            for (int id : payload.ids) {
                Spotlight.INSTANCES.remove(id);
            }
        }

    }

}
