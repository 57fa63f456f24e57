/*
 * Getter and setter pairs that attach extra data to an entity render state: the entity id, a
 * name-tag flag, and an additional rotation with its pivot point.
 */
package net.belvofen.unleashed.wrapper;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public interface EntityRendererStateWrapper {

    int wonders_unleashed$entityId();

    void wonders_unleashed$entityId(int id);

    boolean wonders_unleashed$nameTag();

    void wonders_unleashed$nameTag(boolean state);

    Quaternionf wonders_unleashed$additionalRotation();

    void wonders_unleashed$additionalRotation(Quaternionf rotation);

    Vec3 wonders_unleashed$additionalPivot();

    void wonders_unleashed$additionalPivot(Vec3 pivot);

}
