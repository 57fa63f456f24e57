// Stand-in of the game's CustomData component: a compound tag handed out as copies.
package net.minecraft.world.item.component;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.StreamCodec;

public final class CustomData {
    public static final StreamCodec<ByteBuf, CustomData> STREAM_CODEC = StreamCodec.of((buf, data) -> CompoundTag.STREAM_CODEC.encode(buf, data.tag), buf -> new CustomData(CompoundTag.STREAM_CODEC.decode(buf)));

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }
}
