// Stand-in of the game's CompoundTag: named booleans and nested compounds.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.VarInt;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class CompoundTag {
    /** Each entry as its name, a type byte (1 boolean, 10 compound) and its value. */
    public static final StreamCodec<ByteBuf, CompoundTag> STREAM_CODEC = StreamCodec.of(CompoundTag::write, CompoundTag::read);

    private final Map<String, Object> tags = new LinkedHashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    public void put(String key, CompoundTag value) {
        tags.put(key, value);
    }

    public Optional<Boolean> getBoolean(String key) {
        return tags.get(key) instanceof Boolean value ? Optional.of(value) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag value ? Optional.of(value) : Optional.empty();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    /**
     * Unlike NBT, which writes each entry as type byte, then name, then payload, and ends a
     * compound with a 0 byte rather than a leading count.
     */
    private static void write(ByteBuf buf, CompoundTag tag) {
        VarInt.write(buf, tag.tags.size());
        tag.tags.forEach((key, value) -> {
            ByteBufCodecs.STRING_UTF8.encode(buf, key);
            if (value instanceof CompoundTag compound) {
                buf.writeByte(10);
                write(buf, compound);
            } else {
                buf.writeByte(1);
                buf.writeBoolean((Boolean) value);
            }
        });
    }

    private static CompoundTag read(ByteBuf buf) {
        CompoundTag tag = new CompoundTag();
        for (int i = VarInt.read(buf); i > 0; i--) {
            String key = ByteBufCodecs.STRING_UTF8.decode(buf);
            tag.tags.put(key, buf.readByte() == 10 ? read(buf) : buf.readBoolean());
        }
        return tag;
    }
}
