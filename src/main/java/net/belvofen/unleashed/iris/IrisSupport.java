/*
 * Registers the Spotlight render pipeline with Iris under its lightning shader key once an
 * instance is constructed.
 */
package net.belvofen.unleashed.iris;

import net.irisshaders.iris.pipeline.IrisPipelines;
import net.irisshaders.iris.pipeline.programs.ShaderKey;
import net.belvofen.unleashed.effect.spotlight.Spotlight;

public class IrisSupport {

    public IrisSupport() {
        IrisPipelines.assignPipeline(Spotlight.SPOTLIGHT_PIPELINE, ShaderKey.LIGHTNING);
    }
}
