// Stand-in of the game's ParticleType.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public record ParticleType<T>(Identifier id) {}
