// Stand-in of the game's ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public class ParticleTypes {
    public static final ParticleType<ItemParticleOption> ITEM = new ParticleType<>(Identifier.withDefaultNamespace("item"));
}
