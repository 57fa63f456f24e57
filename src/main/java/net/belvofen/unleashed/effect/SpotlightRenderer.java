/*
 * Draws each active spotlight as two nested translucent cones. The frame hook in Spotlight first
 * passes in the pose stack and camera, then has the renderer rebuild its state set from the active
 * spotlights, then submits it. render walks that set, offsets to each spotlight relative to the
 * camera, rotates by yaw and pitch, and emits the cone vertices.
 */
package net.belvofen.unleashed.effect;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_11659;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.belvofen.unleashed.util.ColorARGB;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class SpotlightRenderer implements class_11659.class_11660 {
    private class_4587 poseStack;
    private class_4184 camera;
    /**
     * SpotlightRenderState does not override equals, so entries compare by identity and each
     * spotlight contributes one entry per frame.
     */
    private final Set<SpotlightRenderState> renderStateSet = new HashSet<>();

    public void updateState(class_4587 poseStack, class_4184 camera) {
        this.poseStack = poseStack;
        this.camera = camera;
    }

    public void collectRenderStates() {
        this.renderStateSet.clear();
        for (Spotlight spotlight : Spotlight.INSTANCES.values()) {
            if (!spotlight.active()) {
                continue;
            }
            this.renderStateSet.add(
                spotlight.extractRenderState()
            );
        }
    }

    @Override
    public void render(class_4587.class_4665 pose, class_4588 vertexConsumer) {
        // Until updateState has supplied a pose stack and camera, nothing is drawn.
        if (poseStack == null || camera == null) return;
        for (SpotlightRenderState renderState : this.renderStateSet) {
            renderSpotlight(camera, poseStack, vertexConsumer, renderState);
        }
    }

    private static void renderSpotlight(class_4184 camera, class_4587 poseStack, class_4588 vertexConsumer, SpotlightRenderState renderState) {
        poseStack.method_22903();
        // Subtracting the camera position puts the beam origin in camera-relative space. The two
        // pops at the end undo both pushes, so the caller's pose stack is left unchanged.
        poseStack.method_22904(
            renderState.posX - camera.method_19326().field_1352,
            renderState.posY - camera.method_19326().field_1351,
            renderState.posZ - camera.method_19326().field_1350
        );
        poseStack.method_22903();
        poseStack.method_22907(quaternionFromYawPitch(renderState.yaw, renderState.pitch));

        float reach = renderState.reach;
        float width = renderState.width;
        float originWidth = renderState.originWidth;
        int color = renderState.color;

        float intensity = class_3532.method_15363(renderState.intensity, 0, 1);
        int primaryColor = ColorARGB.withAlpha(color, Math.round(120 * intensity));
        int secondaryColor = ColorARGB.withAlpha(color, 0);

        class_4587.class_4665 entry = poseStack.method_23760();
        drawCone(entry, vertexConsumer, 7, reach, width, originWidth, primaryColor, secondaryColor);
        // The inner cone is 85% as long and 75% as wide as the outer one, so reach 20 and width 8
        // give 17 and 6. Both cones share the origin width and colors.
        drawCone(entry, vertexConsumer, 7, reach * 0.85f, width * 0.75f, originWidth, primaryColor, secondaryColor);

        poseStack.method_22909();
        poseStack.method_22909();
    }

    /**
     * The ring at y 0 has radius originWidth/2 and the primary color. The ring at y strength has
     * radius width/2 and the alpha-0 secondary color.
     */
    private static void drawCone(class_4587.class_4665 entry, class_4588 vertexConsumer, int segments, float strength, float width, float originWidth, int primaryColor, int secondaryColor) {
        // Strength (height), sides near the top will match the original width
        float angleStep = (float) (2 * Math.PI / segments);
        // With 7 segments each step is 2π/7 radians, and the last segment ends at 2π, which closes
        // the ring.
        for (int i = 0; i < segments; i++) {
            float angle1 = i * angleStep;
            float angle2 = (i + 1) * angleStep;

            float x1 = (float) Math.cos(angle1);
            float z1 = (float) Math.sin(angle1);
            float x2 = (float) Math.cos(angle2);
            float z2 = (float) Math.sin(angle2);

            float x1Top = x1 * originWidth / 2f;
            float z1Top = z1 * originWidth / 2f;
            float x2Top = x2 * originWidth / 2f;
            float z2Top = z2 * originWidth / 2f;

            float x1Bottom = x1 * width / 2f;
            float z1Bottom = z1 * width / 2f;
            float x2Bottom = x2 * width / 2f;
            float z2Bottom = z2 * width / 2f;

            // Each segment emits two vertex triples, (origin 1, far 1, far 2) and (origin 1, far
            // 2, origin 2). Together they cover the side face between the two angles.
            vertexConsumer.method_22918(entry.method_23761(), x1Top, 0, z1Top).method_39415(primaryColor).method_22913(0, 0).method_60796(0, 0).method_60803(15728880);
            vertexConsumer.method_22918(entry.method_23761(), x1Bottom, strength, z1Bottom).method_39415(secondaryColor).method_22913(0, 0).method_60796(0, 0).method_60803(15728880);
            vertexConsumer.method_22918(entry.method_23761(), x2Bottom, strength, z2Bottom).method_39415(secondaryColor).method_22913(0, 0).method_60796(0, 0).method_60803(15728880);

            vertexConsumer.method_22918(entry.method_23761(), x1Top, 0, z1Top).method_39415(primaryColor).method_22913(0, 0).method_60796(0, 0).method_60803(15728880);
            vertexConsumer.method_22918(entry.method_23761(), x2Bottom, strength, z2Bottom).method_39415(secondaryColor).method_22913(0, 0).method_60796(0, 0).method_60803(15728880);
            vertexConsumer.method_22918(entry.method_23761(), x2Top, 0, z2Top).method_39415(primaryColor).method_22913(0, 0).method_60796(0, 0).method_60803(15728880);
        }
    }

    /**
     * Angles are in degrees and the cone axis is local +Y. For example, pitch 0 keeps the beam
     * pointing up, while pitch 90 with yaw 0 turns it to +Z.
     */
    private static Quaternionf quaternionFromYawPitch(float yaw, float pitch) {
        // Pitch rotation (around X-axis)
        Quaternionf pitchQuat = new Quaternionf().fromAxisAngleDeg(new Vector3f(1, 0, 0), pitch);
        // Yaw rotation (around Y-axis)
        Quaternionf yawQuat = new Quaternionf().fromAxisAngleDeg(new Vector3f(0, 1, 0), yaw);
        // Combine rotations: first pitch, then yaw
        return yawQuat.mul(pitchQuat);
    }

}
