/*
 * Tells the client to create a spotlight that matches one on the server. The public constructor
 * copies the id, position and origin width out of a Spotlight, and write sends them as an int,
 * three doubles and a float. The private constructor reads them back in that order, and Handler
 * passes them to the Spotlight constructor.
 */
package net.belvofen.unleashed.network.server.effect.spotlight;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.effect.spotlight.Spotlight;

import org.jetbrains.annotations.NotNull;

public class SpawnSpotlightPacketPayload implements CustomPacketPayload {
    public static final Type<SpawnSpotlightPacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("spotlight_spawn"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SpawnSpotlightPacketPayload> CODEC = StreamCodec.of(
            (buf, payload) -> write(buf, payload),
            (buf) -> new SpawnSpotlightPacketPayload(buf)
    );

    private final int id;
    private final double x;
    private final double y;
    private final double z;
    private final float originWidth;

    /**
     * The values are read once, when the packet is built, so later changes to the spotlight do not
     * reach this packet.
     */
    public SpawnSpotlightPacketPayload(Spotlight spotlight) {
        this.id = spotlight.id();
        this.x = spotlight.position().x;
        this.y = spotlight.position().y;
        this.z = spotlight.position().z;
        this.originWidth = spotlight.originWidth();
    }

    /**
     * Private and reached only through CODEC; the reads must follow write's order exactly. For
     * example, one packet is 4 + 3 × 8 + 4 = 32 bytes.
     */
    private SpawnSpotlightPacketPayload(RegistryFriendlyByteBuf friendlyByteBuf) {
        this.id = friendlyByteBuf.readInt();
        this.x = friendlyByteBuf.readDouble();
        this.y = friendlyByteBuf.readDouble();
        this.z = friendlyByteBuf.readDouble();
        this.originWidth = friendlyByteBuf.readFloat();
    }

    private static void write(RegistryFriendlyByteBuf friendlyByteBuf, SpawnSpotlightPacketPayload spawnSpotlightPacketPayload) {
        friendlyByteBuf.writeInt(spawnSpotlightPacketPayload.id);
        friendlyByteBuf.writeDouble(spawnSpotlightPacketPayload.x);
        friendlyByteBuf.writeDouble(spawnSpotlightPacketPayload.y);
        friendlyByteBuf.writeDouble(spawnSpotlightPacketPayload.z);
        friendlyByteBuf.writeFloat(spawnSpotlightPacketPayload.originWidth);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<SpawnSpotlightPacketPayload> {
        @Override
        public void receive(SpawnSpotlightPacketPayload spawnSpotlightPacketPayload, ClientPlayNetworking.Context context) {
            // Arguments go in the order id, x, y, z, origin width, and the handler keeps no
            // reference to the new Spotlight.
            new Spotlight(spawnSpotlightPacketPayload.id, spawnSpotlightPacketPayload.x, spawnSpotlightPacketPayload.y, spawnSpotlightPacketPayload.z, spawnSpotlightPacketPayload.originWidth);
        }
    }
}
