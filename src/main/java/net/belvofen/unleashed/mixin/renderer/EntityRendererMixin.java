/*
 * After any entity renderer extracts its render state, this copies extra data into the state's
 * wrapper fields. It writes the entity id. For entities implementing LivingEntityWrapper, it
 * writes an extra rotation and pivot computed for this frame's partial tick. For text displays, it
 * writes whether the hide-name-tags feature counts them as a name tag. It then clears the leash
 * states of a leashed pufferfish whose holder is the local player, when the balloon-cull feature
 * is enabled and reports that the pufferfish obstructs the view. Because the target is the base
 * EntityRenderer, this runs for every entity type.
 */
package net.belvofen.unleashed.mixin.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.animal.fish.Pufferfish;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.feature.Feature;
import net.belvofen.unleashed.feature.renderer.BalloonCullFeature;
import net.belvofen.unleashed.wrapper.EntityRendererStateWrapper;
import net.belvofen.unleashed.wrapper.LivingEntityWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderer.class)
public class EntityRendererMixin<T extends Entity, S extends EntityRenderState> {

    /**
     * At TAIL, vanilla has already filled the state, including its leash states. The clearing
     * further down therefore acts on the list built in this same call.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void wonders_unleashed$extractRenderState(T entity, S state, float partialTick, CallbackInfo ci) {
        if (state instanceof EntityRendererStateWrapper entityRendererStateWrapper) {
            entityRendererStateWrapper.wonders_unleashed$entityId(entity.getId());

            // copy the entity's additional transform into the render state
            if (entity instanceof LivingEntityWrapper livingEntityWrapper) {
                // Entities that are not LivingEntityWrapper get no rotation or pivot written here.
                entityRendererStateWrapper.wonders_unleashed$additionalRotation(livingEntityWrapper.wonders_unleashed$calculateAdditionalRotation(partialTick));
                entityRendererStateWrapper.wonders_unleashed$additionalPivot(livingEntityWrapper.wonders_unleashed$calculateAdditionalPivot(partialTick));
            }

            if (entity instanceof Display.TextDisplay textDisplay) {
                // The flag is written only for text displays. Other entities keep whatever value
                // the state already holds.
                entityRendererStateWrapper.wonders_unleashed$nameTag(WondersUnleashed.instance().featureRegistry().feature(Feature.HIDE_NAME_TAGS).isNameTag(textDisplay));
            }
        }

        // This runs outside the wrapper check, so leash hiding does not depend on the state
        // implementing the wrapper.
        wonders_unleashed$extractLeashStates(entity, state);
    }

    // hides the leash of a pufferfish held by the client player when it obstructs the view
    @Unique
    private void wonders_unleashed$extractLeashStates(T entity, S entityRenderState) {
        if (entity instanceof Leashable leashable) {
            boolean isPufferfish = entity instanceof Pufferfish;

            // Unleashed entities stop here. The later getLeashHolder calls depend on this check
            // for a non-null holder.
            if (leashable.getLeashHolder() == null) return;

            // With no local player, for example while not in a world, there is no one to compare
            // the holder with.
            if (Minecraft.getInstance().player == null) return;

            // The holder is matched against the local player by comparing UUID strings without
            // regard to case.
            boolean holderIsClient = leashable.getLeashHolder()
                    .getStringUUID()
                    .equalsIgnoreCase(Minecraft.getInstance().player.getStringUUID());

            // Other leashables, and pufferfish held by another entity, pass through with their
            // leashes untouched.
            if (isPufferfish && holderIsClient) {
                BalloonCullFeature balloonCullFeature = WondersUnleashed.instance()
                        .featureRegistry()
                        .feature(Feature.BALLOON_CULL);

                if (!balloonCullFeature.enabled()) return;
                if (!balloonCullFeature.obstructsView(entity, leashable.getLeashHolder())) return;

                // A null list is left alone. Clearing a non-null list removes every leash from
                // this frame's state.
                if (entityRenderState.leashStates != null) {
                    entityRenderState.leashStates.clear();
                }
            }
        }
    }

}
