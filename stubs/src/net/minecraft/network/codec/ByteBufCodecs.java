// Stand-in of the game's ByteBufCodecs: the plain codecs the mod uses.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.VarInt;
import net.minecraft.network.VarLong;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buf, value) -> buf.writeByte(value), ByteBuf::readByte);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(VarLong::write, VarLong::read);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of((buf, bytes) -> {
        VarInt.write(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        // No length check; the game's codec rejects a length above the readable bytes.
        byte[] bytes = new byte[VarInt.read(buf)];
        buf.readBytes(bytes);
        return bytes;
    });
    /**
     * No length limit; the game's rejects strings over 32767 characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buf, text) -> BYTE_ARRAY.encode(buf, text.getBytes(StandardCharsets.UTF_8)),
            buf -> new String(BYTE_ARRAY.decode(buf), StandardCharsets.UTF_8));
    StreamCodec<ByteBuf, Quaternionfc> QUATERNIONF = StreamCodec.of((buf, q) -> {
        buf.writeFloat(q.x());
        buf.writeFloat(q.y());
        buf.writeFloat(q.z());
        buf.writeFloat(q.w());
    }, buf -> new Quaternionf(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));
}
