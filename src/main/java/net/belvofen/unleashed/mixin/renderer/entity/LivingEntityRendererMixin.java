/*
 * After the living-entity renderer has set up its body rotations, this multiplies the pose by an
 * extra rotation held in the render state, turning the entity about that state's pivot point.
 */
package net.belvofen.unleashed.mixin.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.phys.Vec3;
import net.belvofen.unleashed.wrapper.EntityRendererStateWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public class LivingEntityRendererMixin {

    /**
     * Turns the pose by the state's additional rotation about its pivot.
     */
    @Inject(method = "setupRotations", at = @At("TAIL"))
    private void wonders_unleashed$setupRotations(LivingEntityRenderState state, PoseStack poseStack, float bodyRot, float scale, CallbackInfo ci) {
        EntityRendererStateWrapper entityRendererStateWrapper = (EntityRendererStateWrapper) state;
        Vec3 pivot = entityRendererStateWrapper.wonders_unleashed$additionalPivot();
        // Translating to the pivot, rotating, then translating back makes the rotation turn about
        // the pivot rather than the model origin. Dropping either translation would swing the
        // whole model around the origin.
        poseStack.translate(pivot.x, pivot.y, pivot.z);
        // Running at TAIL places this turn after the renderer's own body rotation, so it acts in
        // the body's already-turned frame, matching the order the entity tests expect.
        poseStack.mulPose(entityRendererStateWrapper.wonders_unleashed$additionalRotation());
        poseStack.translate(-pivot.x, -pivot.y, -pivot.z);
    }
}
