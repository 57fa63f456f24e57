// Stand-in of the game's RenderPipelines: registering a pipeline checks that its shader sources exist, as the game's shader loading would.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class RenderPipelines {
    private static final List<RenderPipeline> PIPELINES = new ArrayList<>();

    public static final RenderPipeline.Snippet MATRICES_FOG_SNIPPET = new RenderPipeline.Snippet(null, null);
    public static final RenderPipeline GUI_TEXTURED = RenderPipeline.builder()
            .withLocation("pipeline/gui_textured")
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withVertexFormat(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS).build();

    /**
     * Unlike the game's register, which only records the pipeline, this throws
     * IllegalStateException at once when either shader source is missing from the class path.
     */
    public static RenderPipeline register(RenderPipeline pipeline) {
        requireShader(pipeline.vertexShader(), ".vsh");
        requireShader(pipeline.fragmentShader(), ".fsh");
        PIPELINES.add(pipeline);
        return pipeline;
    }

    public static List<RenderPipeline> getStaticPipelines() {
        return PIPELINES;
    }

    private static void requireShader(Identifier shader, String extension) {
        String path = "assets/" + shader.getNamespace() + "/shaders/" + shader.getPath() + extension;
        if (ClassLoader.getSystemResource(path) == null) throw new IllegalStateException("Missing shader source " + path);
    }
}
