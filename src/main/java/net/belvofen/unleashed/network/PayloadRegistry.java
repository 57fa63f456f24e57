/*
 * Sets up the client side of the mod's network protocol. The constructor registers payload types
 * and codecs for both directions, sends a handshake when the server announces the handshake
 * channel, resets mod state on disconnect, registers global receivers for the handshake response
 * and config status, and installs a tick task. The feature and effect receivers are added and
 * removed separately through registerReceivers and unregisterReceivers. Once serverSupported is
 * set, the tick task sends a time request every 400 ticks. serverTime(long) stores each reply plus
 * half the measured round trip. serverTime() extrapolates from the stored reply with the local
 * clock, or returns the Flashback replay time while a replay is playing.
 */
package net.belvofen.unleashed.network;

import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ServerboundPlayChannelEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.PacketListener;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.flashback.FlashbackSupport;
import net.belvofen.unleashed.network.client.HandshakePacketPayload;
import net.belvofen.unleashed.network.client.ServerTimeRequestPacketPayload;
import net.belvofen.unleashed.network.server.AdditionalEntityTransformPacketPayload;
import net.belvofen.unleashed.network.server.ConfigStatusPayload;
import net.belvofen.unleashed.network.server.FeatureStatePacketPayload;
import net.belvofen.unleashed.network.server.HandshakeResponsePacketPayload;
import net.belvofen.unleashed.network.server.ServerTimeResponsePacketPayload;
import net.belvofen.unleashed.network.server.effect.fountain.LilyJetPropertyPacketPayload;
import net.belvofen.unleashed.network.server.effect.fountain.RemoveLilyJetPacketPayload;
import net.belvofen.unleashed.network.server.effect.fountain.SpawnLilyJetPacketPayload;
import net.belvofen.unleashed.network.server.effect.spotlight.RemoveSpotlightPacketPayload;
import net.belvofen.unleashed.network.server.effect.spotlight.SpawnSpotlightPacketPayload;
import net.belvofen.unleashed.network.server.effect.spotlight.SpotlightPropertyPacketPayload;

public class PayloadRegistry {

    /**
     * Sent as the only value in the handshake payload.
     */
    public static final int PROTOCOL_VERSION = 2;

    /**
     * Until this is set to true from outside, the tick task sends no time requests.
     */
    private boolean serverSupported = false;

    /**
     * At the standard 20 ticks per second, this is one request every 20 seconds.
     */
    private static final int SERVER_TIME_REQUEST_INTERVAL = 400; // ticks

    /**
     * incrementAndGet is called before each send, so the first request carries id 1 and ids rise
     * from there.
     */
    private final AtomicInteger pingId = new AtomicInteger(0);

    /**
     * Starts at 0, so the first eligible tick sends a request at once (0 % 400 == 0).
     */
    private long serverTimeTickCounter = 0;

    /**
     * All three timestamps start at construction time. Before any reply arrives, serverTime()
     * therefore equals serverTime + (now - serverTimeResponse), which is simply the local clock.
     */
    private long serverTimeRequest = System.currentTimeMillis();
    private long serverTimeResponse = System.currentTimeMillis();
    private long serverTime = System.currentTimeMillis();

    public PayloadRegistry() {
        ServerboundPlayChannelEvents.REGISTER.register((handler, sender, client, channels) -> {
            if (channels.contains(HandshakePacketPayload.ID.id())) {
                // The round-trip start is stamped when the handshake is sent. A time reply that
                // arrives before any time request is then measured from this moment.
                this.serverTimeRequest = System.currentTimeMillis();
                ClientPlayNetworking.send(new HandshakePacketPayload(PROTOCOL_VERSION));
            }
        });

        // Resets the mod instance on every disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> WondersUnleashed.instance()
                .reset());

        // Payload types and codecs are registered here, before any receiver for them is added.
        registerClientboundPayload();
        registerServerboundPayload();

        registerPingTask();


        // These two receivers are global, so they stay in place across connections, unlike the
        // ones added in registerReceivers.
        ClientPlayNetworking.registerGlobalReceiver(
                HandshakeResponsePacketPayload.ID,
                new HandshakeResponsePacketPayload.Handler()
        );

        ClientConfigurationNetworking.registerGlobalReceiver(
                ConfigStatusPayload.ID,
                new ConfigStatusPayload.Handler()
        );
    }

    private void registerClientboundPayload() {
        PayloadTypeRegistry.clientboundPlay().register(
                HandshakeResponsePacketPayload.ID,
                HandshakeResponsePacketPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                FeatureStatePacketPayload.ID,
                FeatureStatePacketPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                SpawnSpotlightPacketPayload.ID,
                SpawnSpotlightPacketPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                SpotlightPropertyPacketPayload.ID,
                SpotlightPropertyPacketPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                RemoveSpotlightPacketPayload.ID,
                RemoveSpotlightPacketPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                ServerTimeResponsePacketPayload.ID,
                ServerTimeResponsePacketPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                SpawnLilyJetPacketPayload.ID,
                SpawnLilyJetPacketPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                LilyJetPropertyPacketPayload.ID,
                LilyJetPropertyPacketPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                RemoveLilyJetPacketPayload.ID,
                RemoveLilyJetPacketPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                AdditionalEntityTransformPacketPayload.ID,
                AdditionalEntityTransformPacketPayload.CODEC
        );

        // ConfigStatus travels in the configuration phase, not the play phase, which is why it
        // uses a separate registry and the configuration networking class.
        PayloadTypeRegistry.clientboundConfiguration().register(
                ConfigStatusPayload.ID,
                ConfigStatusPayload.CODEC
        );
    }

    private void registerServerboundPayload() {
        PayloadTypeRegistry.serverboundPlay().register(
                HandshakePacketPayload.ID,
                HandshakePacketPayload.CODEC
        );

        PayloadTypeRegistry.serverboundPlay().register(
                ServerTimeRequestPacketPayload.ID,
                ServerTimeRequestPacketPayload.CODEC
        );
    }


    /**
     * These are receivers for the current play connection. The handshake response is absent here
     * because it already has a global receiver.
     */
    public void registerReceivers() {
        ClientPlayNetworking.registerReceiver(
                FeatureStatePacketPayload.ID,
                new FeatureStatePacketPayload.Handler()
        );

        ClientPlayNetworking.registerReceiver(
                SpawnSpotlightPacketPayload.ID,
                new SpawnSpotlightPacketPayload.Handler()
        );

        ClientPlayNetworking.registerReceiver(
                SpotlightPropertyPacketPayload.ID,
                new SpotlightPropertyPacketPayload.Handler()
        );

        ClientPlayNetworking.registerReceiver(
                RemoveSpotlightPacketPayload.ID,
                new RemoveSpotlightPacketPayload.Handler()
        );

        ClientPlayNetworking.registerReceiver(
                ServerTimeResponsePacketPayload.ID,
                new ServerTimeResponsePacketPayload.Handler()
        );

        ClientPlayNetworking.registerReceiver(
                SpawnLilyJetPacketPayload.ID,
                new SpawnLilyJetPacketPayload.Handler()
        );

        ClientPlayNetworking.registerReceiver(
                LilyJetPropertyPacketPayload.ID,
                new LilyJetPropertyPacketPayload.Handler()
        );

        ClientPlayNetworking.registerReceiver(
                RemoveLilyJetPacketPayload.ID,
                new RemoveLilyJetPacketPayload.Handler()
        );

        ClientPlayNetworking.registerReceiver(
                AdditionalEntityTransformPacketPayload.ID,
                new AdditionalEntityTransformPacketPayload.Handler()
        );

    }

    public void unregisterReceivers() {
        ClientPlayNetworking.unregisterReceiver(HandshakeResponsePacketPayload.ID.id());
        ClientPlayNetworking.unregisterReceiver(FeatureStatePacketPayload.ID.id());
        ClientPlayNetworking.unregisterReceiver(SpawnSpotlightPacketPayload.ID.id());
        ClientPlayNetworking.unregisterReceiver(SpotlightPropertyPacketPayload.ID.id());
        ClientPlayNetworking.unregisterReceiver(RemoveSpotlightPacketPayload.ID.id());
        ClientPlayNetworking.unregisterReceiver(ServerTimeResponsePacketPayload.ID.id());
        ClientPlayNetworking.unregisterReceiver(SpawnLilyJetPacketPayload.ID.id());
        ClientPlayNetworking.unregisterReceiver(LilyJetPropertyPacketPayload.ID.id());
        ClientPlayNetworking.unregisterReceiver(RemoveLilyJetPacketPayload.ID.id());
        ClientPlayNetworking.unregisterReceiver(AdditionalEntityTransformPacketPayload.ID.id());
    }

    public boolean serverSupported() {
        return this.serverSupported;
    }

    public void serverSupported(boolean serverSupported) {
        this.serverSupported = serverSupported;
    }

    private void registerPingTask() {
        ClientTickEvents.START_CLIENT_TICK.register(c -> {
            ClientPacketListener clientPacketListener = c.getConnection();
            if (clientPacketListener == null) return;
            // The checks below stop the request unless there is a connection that accepts messages
            // and is in the PLAY protocol, so nothing is sent during login or configuration.
            if (!clientPacketListener.isAcceptingMessages()) return;

            Connection connection = clientPacketListener.getConnection();
            PacketListener packetListener = connection.getPacketListener();
            if (packetListener == null) return;
            if (packetListener.protocol() != ConnectionProtocol.PLAY) return;

            // The counter does not advance until the server is supported, so the first request
            // goes out on the first tick after support is set.
            if (!this.serverSupported) return;

            // This is a post-increment test: requests go out when the counter's old value is 0,
            // 400, 800 and so on.
            if (this.serverTimeTickCounter++ % SERVER_TIME_REQUEST_INTERVAL == 0) {
                requestServerTime();
            }
        });
    }

    public void requestServerTime() {
        // The send time is stamped before the request leaves, so the measured round trip includes
        // the full send.
        this.serverTimeRequest = System.currentTimeMillis();
        // The new id is stored before sending, so currentPingId already reports this request's id.
        int id = pingId.incrementAndGet();
        ClientPlayNetworking.send(new ServerTimeRequestPacketPayload(id));
    }

    public int currentPingId() {
        return this.pingId.get();
    }

    public long lastPingResponse() {
        return this.serverTimeResponse;
    }

    public void serverTime(long time) {
        this.serverTimeResponse = System.currentTimeMillis();

        // Half the round trip stands in for the one-way delay. For example, a request at 1000 ms
        // and a reply at 1080 ms give a ping of 40. A server time of 5000 is then stored as 5040.
        long ping = (this.serverTimeResponse - this.serverTimeRequest) / 2L;

        this.serverTime = time + ping;
    }

    public long serverTime() {
        // Continuing the example, 200 ms after the reply this returns 5040 + 200 = 5240.
        long result = this.serverTime + (System.currentTimeMillis() - this.serverTimeResponse);

        if (WondersUnleashed.instance().flashbackSupported()) {
            FlashbackSupport flashbackSupport = WondersUnleashed.instance().flashbackSupport();
            // While a replay is playing, the replay's time replaces the live estimate entirely
            // rather than adjusting it.
            if (flashbackSupport.isInReplay()) result = flashbackSupport.replayServerTime();
        }

        return result;

    }
}
