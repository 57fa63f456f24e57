// Stand-in of the game's FriendlyByteBuf: a heap byte buffer with the game's var-int and var-long helpers.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    public FriendlyByteBuf(byte[] bytes) {
        this();
        writeBytes(bytes);
    }

    public int readVarInt() {
        return VarInt.read(this);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        VarInt.write(this, value);
        return this;
    }

    public long readVarLong() {
        return VarLong.read(this);
    }

    public FriendlyByteBuf writeVarLong(long value) {
        VarLong.write(this, value);
        return this;
    }

    /** The readable bytes, copied. */
    public byte[] toByteArray() {
        byte[] bytes = new byte[readableBytes()];
        getBytes(readerIndex(), bytes);
        return bytes;
    }
}
