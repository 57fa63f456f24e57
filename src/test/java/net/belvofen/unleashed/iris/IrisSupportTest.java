/*
 * Checks two Iris hooks after booting the client: the spotlight render pipeline is mapped to
 * Iris's lightning shader key, and a freshly built shader pack gets an alpha test override for
 * gbuffers_entities.
 */
package net.belvofen.unleashed.iris;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.collect.ImmutableList;

import java.nio.file.Path;
import java.util.Map;

import net.belvofen.unleashed.effect.spotlight.Spotlight;
import net.irisshaders.iris.gl.blending.AlphaTest;
import net.irisshaders.iris.gl.blending.AlphaTestFunction;
import net.irisshaders.iris.pipeline.IrisPipelines;
import net.irisshaders.iris.pipeline.programs.ShaderKey;
import net.irisshaders.iris.shaderpack.ShaderPack;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IrisSupportTest {
    @TempDir
    Path gameDir;

    @Test
    void spotlightsDrawWithTheLightningProgramAndPacksGetTheEntityAlphaTest() {
        Minecraft.boot(gameDir);
        assertEquals(ShaderKey.LIGHTNING, IrisPipelines.getPipeline(Spotlight.SPOTLIGHT_PIPELINE));
        ShaderPack pack = new ShaderPack(gameDir, Map.of(), ImmutableList.of(), false);
        // The override passes fragments with alpha above 0.0001, so every entity pixel except
        // fully transparent ones is drawn.
        assertEquals(new AlphaTest(AlphaTestFunction.GREATER, 0.0001F), pack.getShaderProperties().getAlphaTestOverrides().get("gbuffers_entities"));
    }
}
