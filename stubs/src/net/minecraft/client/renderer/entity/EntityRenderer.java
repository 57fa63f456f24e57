// Stand-in of the game's EntityRenderer: extracts an entity's render state and submits its model.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.phys.Vec3;

public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    @SuppressWarnings("unchecked")
    public S createRenderState() {
        return (S) new EntityRenderState();
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        // partialTick is ignored and the current position is used, where the game interpolates
        // between the previous and current tick positions.
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.leashStates = null;
        if (entity instanceof Leashable leashable && leashable.getLeashHolder() != null) {
            Entity holder = leashable.getLeashHolder();
            EntityRenderState.LeashState leash = new EntityRenderState.LeashState();
            leash.start = new Vec3(entity.getX(), entity.getY(), entity.getZ());
            leash.end = new Vec3(holder.getX(), holder.getY(), holder.getZ());
            state.leashStates = new ArrayList<>();
            state.leashStates.add(leash);
        }
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
        submitNodeCollector.submitModel(poseStack, state.leashStates == null ? 0 : state.leashStates.size());
    }
}
