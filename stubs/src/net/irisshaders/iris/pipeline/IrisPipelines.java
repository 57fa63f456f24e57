// Stand-in of Iris's IrisPipelines: which shader program draws each render pipeline.
package net.irisshaders.iris.pipeline;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.HashMap;
import java.util.Map;

import net.irisshaders.iris.pipeline.programs.ShaderKey;

public class IrisPipelines {
    private static final Map<RenderPipeline, ShaderKey> PIPELINE_PROGRAMS = new HashMap<>();

    public static void assignPipeline(RenderPipeline pipeline, ShaderKey program) {
        PIPELINE_PROGRAMS.put(pipeline, program);
    }

    public static ShaderKey getPipeline(RenderPipeline pipeline) {
        return PIPELINE_PROGRAMS.get(pipeline);
    }
}
