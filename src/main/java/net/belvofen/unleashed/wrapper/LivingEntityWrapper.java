/*
 * Starts a timed extra rotation about a pivot on a living entity, reports the tick it started, and
 * computes the rotation and pivot for a given tick.
 */
package net.belvofen.unleashed.wrapper;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;

public interface LivingEntityWrapper {

    long wonders_unleashed$additionalTransformStartTick();

    void wonders_unleashed$additionalTransform(Quaternionfc rotation, Vec3 pivot, int ticks);

    Quaternionf wonders_unleashed$calculateAdditionalRotation(float ticks);

    Vec3 wonders_unleashed$calculateAdditionalPivot(float ticks);

}
