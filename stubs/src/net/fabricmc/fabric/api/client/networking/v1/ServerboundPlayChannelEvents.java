// Stand-in of Fabric API's ServerboundPlayChannelEvents: fires when the server announces the channels it accepts.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.Identifier;

public final class ServerboundPlayChannelEvents {
    public static final Event<Register> REGISTER = new Event<>(listeners -> (handler, sender, client, channels) -> listeners.forEach(l -> l.onChannelRegister(handler, sender, client, channels)));

    public interface Register {
        void onChannelRegister(ClientPacketListener handler, PacketSender sender, Minecraft client, List<Identifier> channels);
    }
}
