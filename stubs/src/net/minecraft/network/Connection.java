// Stand-in of the game's Connection: hands the client's bytes to the stand-in game server.
package net.minecraft.network;

import net.minecraft.resources.Identifier;

import standin.GameServer;

public class Connection {
    private final GameServer server;
    private PacketListener packetListener;
    private boolean connected = true;

    public Connection(GameServer server) {
        this.server = server;
    }

    public PacketListener getPacketListener() {
        return packetListener;
    }

    public void setListener(PacketListener packetListener) {
        this.packetListener = packetListener;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void send(Identifier id, byte[] bytes) {
        // Drops bytes after disconnect(); the game's Connection queues packets sent while not
        // connected.
        if (connected) server.receive(id, bytes);
    }
}
