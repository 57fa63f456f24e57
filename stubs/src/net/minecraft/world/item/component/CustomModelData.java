// Stand-in of the game's CustomModelData component: its colours list.
package net.minecraft.world.item.component;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.VarInt;
import net.minecraft.network.codec.StreamCodec;

/**
 * Colours only; the game's also carries float, flag and string lists.
 */
public record CustomModelData(List<Integer> colors) {
    public static final StreamCodec<ByteBuf, CustomModelData> STREAM_CODEC = StreamCodec.of((buf, data) -> {
        VarInt.write(buf, data.colors.size());
        data.colors.forEach(buf::writeInt);
    }, buf -> {
        List<Integer> colors = new ArrayList<>();
        for (int i = VarInt.read(buf); i > 0; i--) colors.add(buf.readInt());
        return new CustomModelData(colors);
    });
}
