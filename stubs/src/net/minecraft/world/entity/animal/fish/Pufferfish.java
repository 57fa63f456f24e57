// Stand-in of the game's Pufferfish, a leashable mob.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Pufferfish extends LivingEntity implements Leashable {
    private Entity leashHolder;

    public Pufferfish(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public Entity getLeashHolder() {
        return leashHolder;
    }

    /**
     * Ignores broadcast, which in the game sends a leash packet.
     */
    public void setLeashedTo(Entity holder, boolean broadcast) {
        this.leashHolder = holder;
    }
}
