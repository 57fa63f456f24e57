// Stand-in of the game's RegistryFriendlyByteBuf; the stand-in host has no registries to carry.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() {
    }

    public RegistryFriendlyByteBuf(byte[] bytes) {
        super(bytes);
    }
}
