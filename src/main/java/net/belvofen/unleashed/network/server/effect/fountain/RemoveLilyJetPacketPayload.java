/*
 * Tells the client to remove a batch of lily jets by id. The server builds it from an int array,
 * and write sends the array length followed by each id as an int. The decoding constructor
 * rebuilds the array in the same order, and Handler removes each jet the client still has.
 */
package net.belvofen.unleashed.network.server.effect.fountain;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.effect.fountain.LilyJet;

import org.jetbrains.annotations.NotNull;

public class RemoveLilyJetPacketPayload implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RemoveLilyJetPacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("lily_jet_remove"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RemoveLilyJetPacketPayload> CODEC = StreamCodec.of(
            RemoveLilyJetPacketPayload::write,
            RemoveLilyJetPacketPayload::new
    );

    private final int[] ids;

    /**
     * Stores the array reference as passed, without copying it.
     */
    public RemoveLilyJetPacketPayload(int[] ids) {
        this.ids = ids;
    }

    public RemoveLilyJetPacketPayload(RegistryFriendlyByteBuf friendlyByteBuf) {
        // The count comes first so the array can be sized before the ids are read; for example,
        // two ids take 4 bytes for the count plus 8 for the ids, 12 bytes in all.
        int size = friendlyByteBuf.readInt();
        this.ids = new int[size];
        for (int i = 0; i < size; i++) {
            this.ids[i] = friendlyByteBuf.readInt();
        }
    }

    private static void write(RegistryFriendlyByteBuf friendlyByteBuf, RemoveLilyJetPacketPayload removeLilyJetPacketPayload) {
        friendlyByteBuf.writeInt(removeLilyJetPacketPayload.ids.length);
        for (int i = 0; i < removeLilyJetPacketPayload.ids.length; i++) {
            friendlyByteBuf.writeInt(removeLilyJetPacketPayload.ids[i]);
        }
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<RemoveLilyJetPacketPayload> {
        @Override
        public void receive(RemoveLilyJetPacketPayload removeLilyJetPacketPayload, ClientPlayNetworking.Context context) {
            for (int id : removeLilyJetPacketPayload.ids) {
                // Ids the client has no jet for are skipped, so a repeated or late removal does
                // nothing.
                LilyJet instance = LilyJet.instances().get(id);
                if (instance != null) {
                    instance.remove();
                }
            }
        }
    }
}
