// Stand-in of the game's LocalPlayer, the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class LocalPlayer extends LivingEntity {
    public LocalPlayer(ClientLevel level) {
        super(EntityType.PLAYER, level);
    }
}
