// Stand-in of the game's VarLong: seven bits a byte, the high bit telling that more follow.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarLong {
    public static long read(ByteBuf buf) {
        return read(buf, 10);
    }

    static long read(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; ; i++) {
            if (i >= maxBytes) throw new RuntimeException("VarLong too big");
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
    }

    public static ByteBuf write(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return buf.writeByte((int) value);
    }
}
