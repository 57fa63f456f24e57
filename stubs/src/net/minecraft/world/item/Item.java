// Stand-in of the game's Item: its identifier only.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public record Item(Identifier id) {}
