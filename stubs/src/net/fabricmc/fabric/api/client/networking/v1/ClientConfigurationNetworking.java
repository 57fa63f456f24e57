// Stand-in of Fabric API's ClientConfigurationNetworking: configuration-phase receivers by payload id.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientConfigurationNetworking {
    private static final Map<Identifier, ConfigurationPayloadHandler<?>> GLOBAL_RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, ConfigurationPayloadHandler<T> handler) {
        // Registers even when PayloadTypeRegistry holds no codec for the type's id; Fabric API
        // throws IllegalArgumentException for a type with no registered payload type.
        return GLOBAL_RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Host: decodes configuration-phase bytes with the registered codec and hands them to the receiver; no receiver, dropped. */
    @SuppressWarnings("unchecked")
    public static void receive(Identifier id, byte[] bytes) {
        ConfigurationPayloadHandler<CustomPacketPayload> handler = (ConfigurationPayloadHandler<CustomPacketPayload>) GLOBAL_RECEIVERS.get(id);
        CustomPacketPayload payload = PayloadTypeRegistry.clientboundConfiguration().decode(id, bytes);
        if (handler != null) handler.receive(payload, Minecraft::getInstance);
    }

    public interface Context {
        Minecraft client();
    }

    @FunctionalInterface
    public interface ConfigurationPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
}
