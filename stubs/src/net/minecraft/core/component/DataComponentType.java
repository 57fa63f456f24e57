// Stand-in of the game's DataComponentType: a named component with its network codec.
package net.minecraft.core.component;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

public record DataComponentType<T>(String name, StreamCodec<ByteBuf, T> streamCodec) {}
