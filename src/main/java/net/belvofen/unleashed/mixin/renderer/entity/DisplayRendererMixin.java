/*
 * Cancels the display renderer's submit before it starts, for display states flagged as name tags,
 * when the hide-name-tags feature is enabled and the GUI is hidden. Any other display, such as a
 * free-standing text display, goes on to render normally.
 */
package net.belvofen.unleashed.mixin.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.DisplayRenderer;
import net.minecraft.client.renderer.entity.state.DisplayEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.feature.Feature;
import net.belvofen.unleashed.wrapper.EntityRendererStateWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DisplayRenderer.class)
public class DisplayRendererMixin {

    // skips a name tag while the GUI is hidden (F1); the descriptor leaves out the bridge method
    @Inject(method = "submit(Lnet/minecraft/client/renderer/entity/state/DisplayEntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V", at = @At("HEAD"), cancellable = true)
    private void wonders_unleashed$submit(DisplayEntityRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraRenderState, CallbackInfo ci) {
        // Returning without cancelling lets the normal render run, so a display that is not
        // flagged as a name tag is drawn whatever the GUI and feature settings are.
        if (!((EntityRendererStateWrapper) state).wonders_unleashed$nameTag()) return;
        // Both conditions are read on every submit, so pressing F1 or switching the feature takes
        // effect on the next frame. Either one being false lets the tag draw.
        if (WondersUnleashed.instance().featureRegistry().feature(Feature.HIDE_NAME_TAGS).enabled() && Minecraft.getInstance().options.hideGui) ci.cancel();
    }
}
