/*
 * Shows a server-sent status message during the configuration phase. The codec carries one UTF-8
 * string; on receipt the handler checks whether the reconfiguration screen is open and, if so,
 * replaces it with CustomServerReconfigScreen showing the message while reusing the old screen's
 * connection and delay ticker.
 */
package net.belvofen.unleashed.network.server;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.ServerReconfigScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.screen.CustomServerReconfigScreen;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public record ConfigStatusPayload(String message) implements CustomPacketPayload {
    public static final Type<ConfigStatusPayload> ID = new Type<>(WondersUnleashed.modNameSpace("config-status"));
    public static final StreamCodec<FriendlyByteBuf, ConfigStatusPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ConfigStatusPayload::message,
            ConfigStatusPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static class Handler implements ClientConfigurationNetworking.ConfigurationPayloadHandler<ConfigStatusPayload> {

        @Override
        public void receive(@NonNull ConfigStatusPayload payload, ClientConfigurationNetworking.Context context) {
            // Work is queued on the client's executor so the screen is read and swapped there
            // instead of directly inside receive.
            context.client().execute(() -> {
                Screen screen = Minecraft.getInstance().screen;
                if (screen == null) return;

                // Any other screen, or none at all, leaves the message undisplayed; it is not
                // stored for later.
                if (screen instanceof ServerReconfigScreen serverReconfigScreen) {
                    // The message is wrapped as a literal component, so it is shown exactly as
                    // sent, with no translation lookup.
                    Screen customScreen = new CustomServerReconfigScreen(
                            Component.literal(payload.message()),
                            serverReconfigScreen.connection,
                            serverReconfigScreen.delayTicker);

                    Minecraft.getInstance().setScreen(customScreen);
                }
            });
        }
    }
}
