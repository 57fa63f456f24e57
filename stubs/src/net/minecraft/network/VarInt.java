// Stand-in of the game's VarInt: seven bits a byte, the high bit telling that more follow.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarInt {
    public static int read(ByteBuf buf) {
        return (int) VarLong.read(buf, 5);
    }

    public static ByteBuf write(ByteBuf buf, int value) {
        return VarLong.write(buf, value & 0xFFFFFFFFL);
    }
}
