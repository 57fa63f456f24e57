// Stand-in of the game's SubmitNodeCollector: keeps what is submitted for the frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;

public class SubmitNodeCollector {
    public record CustomGeometry(PoseStack.Pose pose, RenderType renderType, CustomGeometryRenderer renderer) {}

    public record Model(Matrix4f pose, int leashes) {}

    public final List<CustomGeometry> customGeometry = new ArrayList<>();
    public final List<Model> models = new ArrayList<>();

    /**
     * Only records the call with a copy of the top pose; the renderer callback is never run here,
     * whereas the game invokes it when drawing the frame.
     */
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        customGeometry.add(new CustomGeometry(poseStack.last().copy(), renderType, renderer));
    }

    public void submitModel(PoseStack poseStack, int leashes) {
        models.add(new Model(new Matrix4f(poseStack.last().pose()), leashes));
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer vertexConsumer);
    }
}
