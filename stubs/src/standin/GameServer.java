// Stand-in host: the game server the mod talks to. It answers the handshake and time requests from its own clock.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.multiplayer.ServerReconfigScreen;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class GameServer {
    private static final String NAMESPACE = "wonders-unleashed";

    private final byte[] features;
    private final List<CustomPacketPayload> received = new ArrayList<>();
    private long clockOffset;

    /** The feature ids this server enables. */
    public GameServer(int... features) {
        this.features = new byte[features.length];
        for (int i = 0; i < features.length; i++) this.features[i] = (byte) features[i];
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(NAMESPACE, path);
    }

    public long clock() {
        return System.currentTimeMillis() + clockOffset;
    }

    public void clockOffset(long clockOffset) {
        this.clockOffset = clockOffset;
    }

    /** The channels announced to the client on join. */
    public List<Identifier> channels() {
        return List.of(id("handshake"), id("server_time_request"));
    }

    /** What the client sent, decoded with the registered serverbound codecs. */
    public List<CustomPacketPayload> received() {
        return received;
    }

    public void receive(Identifier id, byte[] bytes) {
        received.add(PayloadTypeRegistry.serverboundPlay().decode(id, bytes));
        FriendlyByteBuf in = new FriendlyByteBuf(bytes);
        switch (id.getPath()) {
            case "handshake" -> sendPlay(id("handshake"), out -> {
                out.writeVarLong(clock());
                out.writeVarInt(features.length);
                out.writeBytes(features);
            });
            case "server_time_request" -> {
                int requestId = in.readInt();
                sendPlay(id("server_time_response"), out -> {
                    out.writeInt(requestId);
                    out.writeVarLong(clock());
                });
            }
            default -> {}
        }
    }

    public void sendPlay(Identifier id, Consumer<RegistryFriendlyByteBuf> writer) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        writer.accept(buf);
        // Handled at once on the calling thread, with no network in between.
        Minecraft.getInstance().getConnection().handleCustomPayload(id, buf.toByteArray());
    }

    public void sendConfiguration(Identifier id, Consumer<FriendlyByteBuf> writer) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        writer.accept(buf);
        ClientConfigurationNetworking.receive(id, buf.toByteArray());
    }

    /** Moves the connection to the configuration phase, and the client onto the reconfiguration screen. */
    public void startReconfiguration() {
        // Only swaps listener and screen; the game's ClientPacketListener also clears the level
        // and acknowledges the switch to the server.
        Connection connection = Minecraft.getInstance().getConnection().getConnection();
        connection.setListener(() -> ConnectionProtocol.CONFIGURATION);
        Minecraft.getInstance().setScreen(new ServerReconfigScreen(Component.literal("Reconfiguring..."), connection));
    }
}
