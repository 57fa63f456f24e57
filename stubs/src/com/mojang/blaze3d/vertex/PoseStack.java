// Stand-in of the game's PoseStack: a stack of transformation matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }

    public void pushPose() {
        poses.push(last().copy());
    }

    public void popPose() {
        poses.pop();
    }

    public Pose last() {
        return poses.peek();
    }

    public void translate(double x, double y, double z) {
        last().pose.translate((float) x, (float) y, (float) z);
    }

    public void mulPose(Quaternionfc rotation) {
        last().rotate(rotation);
    }

    /**
     * Keeps only the position matrix; the game's Pose also holds a normal matrix that rotations
     * update.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f pose() {
            return pose;
        }

        public void rotate(Quaternionfc rotation) {
            pose.rotate(rotation);
        }

        public Pose copy() {
            return new Pose(new Matrix4f(pose));
        }
    }
}
