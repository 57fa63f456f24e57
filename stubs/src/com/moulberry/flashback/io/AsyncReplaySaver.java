// Stand-in of Flashback's AsyncReplaySaver: keeps each written packet's bytes in memory.
package com.moulberry.flashback.io;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class AsyncReplaySaver {
    private final List<byte[]> written = new ArrayList<>();

    /**
     * Runs on the calling thread and writes no file, unlike Flashback's saver.
     */
    public void writeGamePackets(StreamCodec<ByteBuf, Packet<? super ClientGamePacketListener>> gamePacketCodec, List<Packet<? super ClientGamePacketListener>> packets) {
        for (Packet<? super ClientGamePacketListener> packet : packets) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            gamePacketCodec.encode(buf, packet);
            written.add(buf.toByteArray());
        }
    }

    public List<byte[]> written() {
        return written;
    }
}
