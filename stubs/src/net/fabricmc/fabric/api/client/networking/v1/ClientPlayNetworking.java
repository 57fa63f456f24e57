// Stand-in of Fabric API's ClientPlayNetworking: receivers by payload id; global ones are copied into each new connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    /** Host: read by each new connection. */
    public static final Map<Identifier, PlayPayloadHandler<?>> GLOBAL_RECEIVERS = new LinkedHashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // Registers without checking PayloadTypeRegistry; Fabric API throws when no payload type
        // is registered for the id.
        return GLOBAL_RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static <T extends CustomPacketPayload> boolean registerReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return connection().receivers().putIfAbsent(type.id(), handler) == null;
    }

    public static PlayPayloadHandler<?> unregisterReceiver(Identifier id) {
        return connection().receivers().remove(id);
    }

    public static void send(CustomPacketPayload payload) {
        connection().getConnection().send(payload.type().id(), PayloadTypeRegistry.serverboundPlay().encode(payload));
    }

    private static ClientPacketListener connection() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) throw new IllegalStateException("Cannot use a play connection's receivers while not in game!");
        return connection;
    }

    public interface Context {
        Minecraft client();
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
}
