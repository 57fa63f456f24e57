// Stand-in of the game's DisplayRenderer: submits the entity part, then the display's own content.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.DisplayEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Display;

public abstract class DisplayRenderer<T extends Display, S extends DisplayEntityRenderState> extends EntityRenderer<T, S> {
    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
        super.submit(state, poseStack, submitNodeCollector, camera);
        // the display's content (a text display's text)
        submitNodeCollector.submitModel(poseStack, 0);
    }

    public static class TextDisplayRenderer extends DisplayRenderer<Display.TextDisplay, DisplayEntityRenderState> {
        @Override
        public DisplayEntityRenderState createRenderState() {
            return new DisplayEntityRenderState();
        }
    }
}
