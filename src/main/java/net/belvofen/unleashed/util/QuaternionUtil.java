package net.belvofen.unleashed.util;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;

public class QuaternionUtil {

    /**
     * Angles in degrees. The rotation applies roll (Z axis) first, then pitch (X), then yaw (Y).
     */
    public static Quaternionf fromYawPitchRoll(float yaw, float pitch, float roll) {
        return new Quaternionf()
                .rotateY((float) Math.toRadians(yaw))
                .rotateX((float) Math.toRadians(pitch))
                .rotateZ((float) Math.toRadians(roll));
    }

    /**
     * Writes into dest the same rotation with its yaw, the Y angle of a Y-X-Z decomposition,
     * negated.
     */
    public static Quaternionf negateYaw(Quaternionfc rotation, Quaternionf dest) {
        Vector3f angles = rotation.getEulerAnglesYXZ(new Vector3f());
        return dest.rotationYXZ(-angles.y, angles.x, angles.z);
    }
}
