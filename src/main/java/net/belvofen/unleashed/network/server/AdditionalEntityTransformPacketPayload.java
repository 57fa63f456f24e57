/*
 * Carries an extra transform for one entity (a rotation, an optional translation and a duration)
 * to the client and applies it there. The codec writes the entity id and duration as
 * variable-length ints and the translation through WonderStreamCodecs.OPTIONAL_VEC3, matching the
 * nullable component. The handler resolves the id in the current client level and hands the three
 * values to the entity only when it implements LivingEntityWrapper.
 */
package net.belvofen.unleashed.network.server;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.belvofen.unleashed.WondersUnleashed;
import net.belvofen.unleashed.network.WonderStreamCodecs;
import net.belvofen.unleashed.wrapper.LivingEntityWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionfc;
import org.jspecify.annotations.NonNull;

public record AdditionalEntityTransformPacketPayload(int entityId, @NotNull Quaternionfc rotation, @Nullable Vec3 translation, int duration) implements CustomPacketPayload {
    public static final Type<AdditionalEntityTransformPacketPayload> ID = new Type<>(WondersUnleashed.modNameSpace("additional-entity-transform"));
    public static final StreamCodec<FriendlyByteBuf, AdditionalEntityTransformPacketPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AdditionalEntityTransformPacketPayload::entityId,
            ByteBufCodecs.QUATERNIONF, AdditionalEntityTransformPacketPayload::rotation,
            WonderStreamCodecs.OPTIONAL_VEC3, AdditionalEntityTransformPacketPayload::translation,
            ByteBufCodecs.VAR_INT, AdditionalEntityTransformPacketPayload::duration,
            AdditionalEntityTransformPacketPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    /**
     * Overrides the generated accessor only to restate the non-null contract on rotation; the
     * value is returned as stored.
     */
    @Override
    public @NotNull Quaternionfc rotation() {
        return this.rotation;
    }

    /**
     * Restates that translation may be null, so callers must handle a rotation-only transform.
     */
    @Override
    public @Nullable Vec3 translation() {
        return this.translation;
    }

    public static class Handler implements ClientPlayNetworking.PlayPayloadHandler<AdditionalEntityTransformPacketPayload> {
        @Override
        public void receive(@NonNull AdditionalEntityTransformPacketPayload payload, ClientPlayNetworking.@NonNull Context context) {
            ClientLevel clientLevel = Minecraft.getInstance().level;
            // With no loaded level, such as outside a world, there is nowhere to look the entity
            // up, so the packet is dropped.
            if (clientLevel == null) return;

            Entity entity = clientLevel.getEntity(payload.entityId);
            if (entity == null) return; // entity not known on this client, ignore

            // Entities that do not implement LivingEntityWrapper silently ignore the transform.
            if (entity instanceof LivingEntityWrapper livingEntityWrapper)
                livingEntityWrapper.wonders_unleashed$additionalTransform(payload.rotation, payload.translation, payload.duration);
        }
    }
}
