// Stand-in of the game's GuiGraphicsExtractor: records each blit and text instead of drawing it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public record Blit(Identifier texture, int x, int y, int width, int height) {}

    public final List<Blit> blits = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();

    /**
     * Drops the pipeline, UVs and texture size, which the game draws with.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, x, y, width, height));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }
}
