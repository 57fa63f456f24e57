// Stand-in of the game's EntityType: the type's id and eye height.
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(String id, float eyeHeight) {
    public static final EntityType<LivingEntity> PLAYER = new EntityType<>("player", 1.62F);
    public static final EntityType<LivingEntity> PUFFERFISH = new EntityType<>("pufferfish", 0.455F);
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = new EntityType<>("text_display", 0.0F);
}
