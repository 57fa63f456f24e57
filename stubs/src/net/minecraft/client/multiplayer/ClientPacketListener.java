// Stand-in of the game's ClientPacketListener: the play connection and its payload receivers.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class ClientPacketListener implements PacketListener {
    private final Connection connection;
    private final Map<Identifier, ClientPlayNetworking.PlayPayloadHandler<?>> receivers = new LinkedHashMap<>(ClientPlayNetworking.GLOBAL_RECEIVERS);

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
        connection.setListener(this);
    }

    @Override
    public ConnectionProtocol protocol() {
        return ConnectionProtocol.PLAY;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean isAcceptingMessages() {
        return connection.isConnected();
    }

    /** Host: the receivers of this connection, by payload id. */
    public Map<Identifier, ClientPlayNetworking.PlayPayloadHandler<?>> receivers() {
        return receivers;
    }

    /** Decodes the bytes with the registered codec and hands the payload to its receiver. */
    public void handleCustomPayload(Identifier id, byte[] bytes) {
        handleCustomPayload(PayloadTypeRegistry.clientboundPlay().decode(id, bytes));
    }

    /** A payload with no receiver is dropped. */
    @SuppressWarnings("unchecked")
    public void handleCustomPayload(CustomPacketPayload payload) {
        ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload> handler = (ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload>) receivers.get(payload.type().id());
        if (handler != null) handler.receive(payload, Minecraft::getInstance);
    }
}
