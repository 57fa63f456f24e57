/*
 * Gives every living entity an extra rotation and pivot that blend from a start value to a target
 * value over a set number of ticks. Callers set a new target through additionalTransform, and
 * renderers read the blended values each frame with a partial tick. The blended values come from
 * slerping the rotation and lerping the pivot by a shared 0–1 progress. Progress is measured in
 * ticks from startTransformTick plus the partial tick.
 */
package net.belvofen.unleashed.mixin.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.belvofen.unleashed.util.QuaternionUtil;
import net.belvofen.unleashed.wrapper.LivingEntityWrapper;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin extends Entity implements LivingEntityWrapper {

    public LivingEntityMixin(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Blend length in ticks; zero or below makes the target apply at once.
     */
    @Unique
    private int interpolationDuration = 0;
    @Unique
    private long startTransformTick = 0;
    @Unique
    private Quaternionf previousRotation = new Quaternionf();
    @Unique
    private Quaternionf targetRotation = new Quaternionf();
    @Unique
    private Vec3 previousPivot = Vec3.ZERO;
    @Unique
    private Vec3 targetPivot = Vec3.ZERO;

    @Override
    public long wonders_unleashed$additionalTransformStartTick() {
        return startTransformTick;
    }

    @Override
    public void wonders_unleashed$additionalTransform(Quaternionfc rotation, Vec3 pivot, int duration) {
        // Start from the currently interpolated transform so the new target blends in smoothly
        final float t = Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(true);
        // These two lines must run before the fields below change, so the snapshot uses the old
        // start tick, duration and target.
        this.previousRotation = wonders_unleashed$calculateAdditionalRotation(t);
        this.previousPivot = wonders_unleashed$calculateAdditionalPivot(t);

        this.interpolationDuration = duration;
        this.startTransformTick = this.tickCount;
        // The target rotation is a converted copy written into the existing targetRotation object
        // rather than the caller's quaternion.
        QuaternionUtil.negateYaw(rotation, this.targetRotation);
        this.targetPivot = pivot;
    }

    @Override
    public Quaternionf wonders_unleashed$calculateAdditionalRotation(float partialTick) {
        return new Quaternionf(previousRotation).slerp(targetRotation, progress(partialTick));
    }

    @Override
    public Vec3 wonders_unleashed$calculateAdditionalPivot(float partialTick) {
        final float t = progress(partialTick);
        return new Vec3(
                Mth.lerp(t, previousPivot.x, targetPivot.x),
                Mth.lerp(t, previousPivot.y, targetPivot.y),
                Mth.lerp(t, previousPivot.z, targetPivot.z)
        );
    }

    /**
     * With a duration of 10 started at tick 100, tick 105 with partial 0.5 gives 5.5 / 10 = 0.55,
     * and anything past tick 110 clamps to 1.
     */
    @Unique
    private float progress(float partialTick) {
        if (interpolationDuration <= 0) return 1;
        final float elapsed = this.tickCount - startTransformTick + partialTick;
        return Mth.clamp(elapsed / interpolationDuration, 0, 1);
    }

}
