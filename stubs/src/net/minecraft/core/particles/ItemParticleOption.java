// Stand-in of the game's ItemParticleOption: the item a particle shows.
package net.minecraft.core.particles;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStackTemplate;

public record ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStackTemplate itemStack) {
    public static StreamCodec<? super RegistryFriendlyByteBuf, ItemParticleOption> streamCodec(ParticleType<ItemParticleOption> type) {
        return StreamCodec.of((buf, option) -> ItemStackTemplate.STREAM_CODEC.encode(buf, option.itemStack),
                buf -> new ItemParticleOption(type, ItemStackTemplate.STREAM_CODEC.decode(buf)));
    }

    public ItemStackTemplate getItem() {
        return itemStack;
    }
}
