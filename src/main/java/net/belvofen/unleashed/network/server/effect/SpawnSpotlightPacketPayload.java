/*
 * Sends what a client needs to create one spotlight: its id, its x, y and z position, and its
 * origin width. The public constructor copies these from an existing Spotlight on the sending
 * side, and the private buffer constructor rebuilds them on the receiving side through CODEC.
 * write must emit the fields in exactly the order that constructor reads them: an int id, three
 * doubles and one float. Handler only calls the Spotlight constructor with the decoded fields and
 * keeps no reference to the new object.
 */
package net.belvofen.unleashed.network.server.effect;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.effect.Spotlight;

import org.jetbrains.annotations.NotNull;

public class SpawnSpotlightPacketPayload implements class_8710 {

    public static final class_8710.class_9154<net.belvofen.unleashed.network.server.effect.SpawnSpotlightPacketPayload> ID = new class_8710.class_9154(WondersUnleashed.modNameSpace("spotlight_spawn"));
    public static final class_9139<class_9129, net.belvofen.unleashed.network.server.effect.SpawnSpotlightPacketPayload> CODEC = class_9139.method_56437((friendlyByteBuf, spawnSpotlightPacketPayload) -> write(friendlyByteBuf, spawnSpotlightPacketPayload), net.belvofen.unleashed.network.server.effect.SpawnSpotlightPacketPayload::new);

    private final int id;
    private final double x;
    private final double y;
    private final double z;
    private final float originWidth;

    /**
     * The values are copied into primitive fields here, so the payload reflects the spotlight as
     * it was when the payload was built.
     */
    public SpawnSpotlightPacketPayload(Spotlight spotlight) {
        id = spotlight.id();
        x = spotlight.position().x;
        y = spotlight.position().y;
        z = spotlight.position().z;
        originWidth = spotlight.originWidth();
    }

    /**
     * This constructor is private because it is reached only through the method reference in
     * CODEC.
     */
    private SpawnSpotlightPacketPayload(class_9129 friendlyByteBuf) {
        id = friendlyByteBuf.readInt();
        x = friendlyByteBuf.readDouble();
        y = friendlyByteBuf.readDouble();
        z = friendlyByteBuf.readDouble();
        originWidth = friendlyByteBuf.readFloat();
    }

    private static void write(class_9129 friendlyByteBuf, net.belvofen.unleashed.network.server.effect.SpawnSpotlightPacketPayload spawnSpotlightPacketPayload) {
        // The order must mirror the buffer constructor's reads; swapping any two writes would
        // shift every later value on the receiving side.
        friendlyByteBuf.method_53002(spawnSpotlightPacketPayload.id);
        friendlyByteBuf.method_52940(spawnSpotlightPacketPayload.x);
        friendlyByteBuf.method_52940(spawnSpotlightPacketPayload.y);
        friendlyByteBuf.method_52940(spawnSpotlightPacketPayload.z);
        friendlyByteBuf.method_52941(spawnSpotlightPacketPayload.originWidth);
    }

    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<net.belvofen.unleashed.network.server.effect.SpawnSpotlightPacketPayload> {

        @Override
        public void receive(net.belvofen.unleashed.network.server.effect.SpawnSpotlightPacketPayload payload, ClientPlayNetworking.Context context) {
            // The new Spotlight is not stored here.
            new Spotlight(payload.id, payload.x, payload.y, payload.z, payload.originWidth);
        }

    }

}
