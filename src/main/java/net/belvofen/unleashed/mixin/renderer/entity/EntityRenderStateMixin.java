/*
 * Adds four fields to every entity render state, with a getter and setter for each, to implement
 * EntityRendererStateWrapper. EntityRendererMixin fills these fields during extraction. Until it
 * writes them, the id is 0, nameTag is false, the rotation is identity and the pivot is zero.
 * These defaults mean a state that is never written carries no extra transform.
 */
package net.belvofen.unleashed.mixin.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.phys.Vec3;
import net.belvofen.unleashed.wrapper.EntityRendererStateWrapper;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(EntityRenderState.class)
public class EntityRenderStateMixin implements EntityRendererStateWrapper {

    @Unique
    private int entityId;

    @Unique
    private boolean nameTag = false;

    /**
     * A new Quaternionf is the identity rotation, so applying it alone changes nothing.
     */
    @Unique
    private Quaternionf additionalRotation = new Quaternionf();

    /**
     * Vec3.ZERO as the default pivot means no offset.
     */
    @Unique
    private Vec3 additionalPivot = Vec3.ZERO;

    @Override
    public int wonders_unleashed$entityId() {
        return this.entityId;
    }

    @Override
    public void wonders_unleashed$entityId(int entityId) {
        this.entityId = entityId;
    }

    @Override
    public boolean wonders_unleashed$nameTag() {
        return this.nameTag;
    }

    @Override
    public void wonders_unleashed$nameTag(boolean nameTag) {
        this.nameTag = nameTag;
    }

    @Override
    public Quaternionf wonders_unleashed$additionalRotation() {
        // Returns the stored object itself, so a caller that mutates it changes this state's
        // rotation.
        return additionalRotation;
    }

    @Override
    public void wonders_unleashed$additionalRotation(Quaternionf rotation) {
        // Stores the reference it is given. Later changes to that quaternion are seen through this
        // state.
        this.additionalRotation = rotation;
    }

    @Override
    public Vec3 wonders_unleashed$additionalPivot() {
        return additionalPivot;
    }

    @Override
    public void wonders_unleashed$additionalPivot(Vec3 pivot) {
        this.additionalPivot = pivot;
    }
}
