// Stand-in of the game's PacketListener.
package net.minecraft.network;

public interface PacketListener {
    ConnectionProtocol protocol();
}
