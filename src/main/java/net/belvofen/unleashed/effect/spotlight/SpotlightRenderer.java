/*
 * Turns spotlights into geometry in two stages. First, extractRenderStates gathers current
 * snapshots of the active spotlights. Then render, called once per snapshot, rotates the pose by
 * yaw and pitch and emits two nested translucent cones. Each cone is a ring of seven side quads
 * running from the origin ring at height 0 to a ring of the given width at the reach height.
 */
package net.belvofen.unleashed.effect.spotlight;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.util.Mth;
import net.belvofen.unleashed.util.ColorARGB;
import net.belvofen.unleashed.util.QuaternionUtil;

public class SpotlightRenderer {
    /**
     * Reused across calls, and its contents are replaced on each extractRenderStates call. A
     * caller must therefore finish with the returned set before the next call.
     */
    private final Set<SpotlightRenderState> spotlightRenderStates = new HashSet<>();

    public Set<SpotlightRenderState> extractRenderStates() {
        spotlightRenderStates.clear();
        for (Spotlight spotlight : Spotlight.INSTANCES.values()) {
            // Inactive spotlights are skipped, and their render states are not refreshed.
            if (spotlight.active()) {
                spotlightRenderStates.add(spotlight.extractRenderState());
            }
        }
        return spotlightRenderStates;
    }

    public void render(SpotlightRenderState renderState, PoseStack.Pose pose, VertexConsumer vertexConsumer) {
        // Rotation is applied before any vertex is written, so the cone, built along its local Y
        // axis, is oriented by yaw and pitch.
        pose.rotate(QuaternionUtil.fromYawPitchRoll(renderState.yaw, renderState.pitch, 0.0F));

        float reach = renderState.reach;
        float width = renderState.width;
        float originWidth = renderState.originWidth;
        int color = renderState.color;
        float intensity = Mth.clamp(renderState.intensity, 0.0F, 1.0F);

        int primaryColor = ColorARGB.withAlpha(color, Math.round(120 * intensity));
        int secondaryColor = ColorARGB.withAlpha(color, 0);

        // The outer cone uses the full reach and width; the inner one uses 85% of the reach and
        // 75% of the width and shares the same origin. For example, reach 20 and width 8 give an
        // inner cone of 17 by 6.
        drawCone(pose, vertexConsumer, 7, reach, width, originWidth, primaryColor, secondaryColor);
        drawCone(pose, vertexConsumer, 7, reach * 0.85f, width * 0.75f, originWidth, primaryColor, secondaryColor);
    }

    // Helper method to draw a cone
    private static void drawCone(PoseStack.Pose entry, VertexConsumer vertexConsumer, int segments, float strength, float width, float originWidth, int primaryColor, int secondaryColor) {
        // Seven segments give a step of 2π/7, about 0.898 radians, and the last segment ends at
        // 2π, closing the ring.
        float angleStep = (float) (2 * Math.PI / segments);

        // Each iteration writes one side quad as two triangles, which takes six vertices because
        // the pipeline draws TRIANGLES. Seven segments therefore make 42 vertices per cone.
        for (int i = 0; i < segments; i++) {
            float angle1 = i * angleStep;
            float angle2 = (i + 1) * angleStep;

            float x1 = (float) Math.cos(angle1);
            float z1 = (float) Math.sin(angle1);

            float x2 = (float) Math.cos(angle2);
            float z2 = (float) Math.sin(angle2);

            // Top points of the cone (source)
            float x1Top = x1 * originWidth / 2;
            float z1Top = z1 * originWidth / 2;
            float x2Top = x2 * originWidth / 2;
            float z2Top = z2 * originWidth / 2;

            // Bottom points of the cone (destination)
            float x1Bottom = x1 * width / 2;
            float z1Bottom = z1 * width / 2;
            float x2Bottom = x2 * width / 2;
            float z2Bottom = z2 * width / 2;

            // Draw the cone surface quad (split into two triangles)
            // Triangle 1
            vertexConsumer.addVertex(entry.pose(), x1Top, 0, z1Top).setColor(primaryColor);
            // The far-end vertices take the zero-alpha color, so each side fades from the origin
            // toward the reach height.
            vertexConsumer.addVertex(entry.pose(), x1Bottom, strength, z1Bottom).setColor(secondaryColor);
            vertexConsumer.addVertex(entry.pose(), x2Bottom, strength, z2Bottom).setColor(secondaryColor);

            // Triangle 2
            vertexConsumer.addVertex(entry.pose(), x1Top, 0, z1Top).setColor(primaryColor);
            vertexConsumer.addVertex(entry.pose(), x2Bottom, strength, z2Bottom).setColor(secondaryColor);
            vertexConsumer.addVertex(entry.pose(), x2Top, 0, z2Top).setColor(primaryColor);
        }
    }
}
