/*
 * Changes every Iris shader pack as it loads by forcing an alpha test on the entity gbuffer pass.
 * The change runs at the end of the ShaderPack constructor, after the pack's own properties are
 * parsed. This lets the override replace whatever alpha rule the pack declared for that pass. The
 * same static AlphaTest object is shared by every pack loaded.
 */
package net.belvofen.unleashed.mixin.iris;

import com.google.common.collect.ImmutableList;

import java.nio.file.Path;
import java.util.Map;

import net.irisshaders.iris.gl.blending.AlphaTest;
import net.irisshaders.iris.gl.blending.AlphaTestFunction;
import net.irisshaders.iris.helpers.StringPair;
import net.irisshaders.iris.shaderpack.ShaderPack;
import net.irisshaders.iris.shaderpack.properties.ShaderProperties;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ShaderPack.class)
public class ShaderPackMixin {

    @Unique
    private static final String PASS = "gbuffers_entities";
    /**
     * Keeps a fragment only if its alpha is greater than 0.0001, so fully transparent fragments
     * are dropped while nearly transparent ones still draw.
     */
    @Unique
    private static final AlphaTest ALPHA_TEST = new AlphaTest(AlphaTestFunction.GREATER, 0.0001F);

    @Shadow @Final private ShaderProperties shaderProperties;

    @Inject(method = "<init>(Ljava/nio/file/Path;Ljava/util/Map;Lcom/google/common/collect/ImmutableList;Z)V", at = @At("TAIL"), remap = false)
    private void init(Path root, Map<String, String> changedConfigs, ImmutableList<StringPair> environmentDefines, boolean isZip, CallbackInfo ci) {
        // Map put replaces any override the pack itself set for gbuffers_entities, leaving other
        // passes untouched.
        this.shaderProperties.getAlphaTestOverrides().put(PASS, ALPHA_TEST);
    }
}
