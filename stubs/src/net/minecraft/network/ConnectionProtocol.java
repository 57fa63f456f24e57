// Stand-in of the game's ConnectionProtocol.
package net.minecraft.network;

public enum ConnectionProtocol {
    CONFIGURATION,
    PLAY
}
