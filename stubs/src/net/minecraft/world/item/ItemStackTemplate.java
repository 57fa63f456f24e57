// Stand-in of the game's ItemStackTemplate: an immutable item and components that create stacks.
package net.minecraft.world.item;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record ItemStackTemplate(Item item, DataComponentMap components) {
    public static final StreamCodec<ByteBuf, ItemStackTemplate> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, template -> template.item().id().toString(),
            DataComponentMap.STREAM_CODEC, ItemStackTemplate::components,
            (id, components) -> new ItemStackTemplate(new Item(Identifier.parse(id)), components));

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        return new ItemStackTemplate(stack.getItem(), stack.getComponents().copy());
    }

    public ItemStack create() {
        return new ItemStack(item, components.copy());
    }
}
